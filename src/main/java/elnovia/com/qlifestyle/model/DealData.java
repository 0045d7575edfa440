/*
 * A response holding a list of Deal under "data" plus "message" and "url" text. The list stays
 * null when the JSON had no "data" array, so callers must check for null as well as empty.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class DealData {

    @JsonField(name = "data")
    private List<Deal> data;

    @JsonField(name = "message")
    private String dataMsg;

    @JsonField(name = "url")
    private String dataUrl;

    public List<Deal> getData() {
        return data;
    }

    public void setData(List<Deal> data) {
        this.data = data;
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
