/*
 * Holds one testimonial reply: a numeric id plus message and url text, bound to the JSON keys
 * "id", "message" and "url". The mapper in this package reads and writes it only through these
 * getters and setters.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CreateTestimonial {

    @JsonField(name = "id")
    private int id;

    @JsonField(name = "message")
    private String dataMsg;

    @JsonField(name = "url")
    private String dataUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public void setDataMsg(String dataMsg) {
        this.dataMsg = dataMsg;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
