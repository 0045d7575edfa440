/*
 * Request type with no fields of its own beyond QLifeRequest's.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UpdateTokenRequest extends QLifeRequest {
}
