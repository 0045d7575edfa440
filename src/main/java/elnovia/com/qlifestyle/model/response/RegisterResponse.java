/*
 * JSON-mappable QlifeResponse subtype with no fields of its own.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class RegisterResponse extends QlifeResponse {
}
