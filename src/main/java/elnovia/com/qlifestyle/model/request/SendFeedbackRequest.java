/*
 * Feedback request body: an email, the feedback text and a rating, all held as strings, added to
 * the shared QLifeRequest fields.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class SendFeedbackRequest extends QLifeRequest {

    @JsonField(name = "email")
    private String email;

    @JsonField(name = "feedback")
    private String feedback;

    /**
     * Kept as a String, so this class enforces no numeric range on it.
     */
    @JsonField(name = "rating")
    private String rating;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
