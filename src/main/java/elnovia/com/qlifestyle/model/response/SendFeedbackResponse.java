/*
 * Feedback reply carrying only the shared envelope fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class SendFeedbackResponse extends QlifeResponse {
}
