/*
 * Holds a "message" and a "url" string, both starting as empty strings. A key missing from the
 * JSON leaves the empty string in place, but an explicit JSON null stores null.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class NewVersion {
    @JsonField(name = "message")
    private String dataMsg = "";

    @JsonField(name = "url")
    private String dataUrl = "";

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
