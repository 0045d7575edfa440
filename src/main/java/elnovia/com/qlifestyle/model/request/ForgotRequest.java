/*
 * Request type with no fields beyond those inherited from QLifeRequest.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ForgotRequest extends QLifeRequest {
}
