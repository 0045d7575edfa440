package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The request object for stick.
 */

@JsonObject
public class StickRequest extends QLifeRequest {
}
