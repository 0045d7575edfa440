/*
 * Mail request body carrying a sender address, a numeric email type id, a subject and content, on
 * top of the shared QLifeRequest fields.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class SendMailRequest extends QLifeRequest {

    @JsonField(name = "from_email")
    private String from_email;

    /**
     * A primitive int, so it starts at 0 and cannot be null; the mapper therefore writes it on
     * every serialize, even when never set.
     */
    @JsonField(name = "email_type_id")
    private int email_type_id;

    @JsonField(name = "subject")
    private String subject;

    @JsonField(name = "content")
    private String content;

    public String getFrom_email() {
        return from_email;
    }

    public void setFrom_email(String from_email) {
        this.from_email = from_email;
    }

    public int getEmail_type_id() {
        return email_type_id;
    }

    public void setEmail_type_id(int email_type_id) {
        this.email_type_id = email_type_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
