/*
 * Holds a message, a url and a list of PointLedge entries, bound by @JsonField to the JSON keys
 * message, url and PointLedger. CreditData$$JsonObjectMapper reads and writes them through the
 * setters and getters.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class CreditData {
    @JsonField(name = "message")
    private String dataMsg;
    @JsonField(name = "url")
    private String dataUrl;
    /**
     * Null when the key is absent or its value is not an array. An empty JSON array gives an empty
     * list.
     */
    @JsonField(name = "PointLedger")
    private List<PointLedge> pointLedger;

    public List<PointLedge> getPointLedger() {
        return pointLedger;
    }

    public void setPointLedger(List<PointLedge> pointLedger) {
        this.pointLedger = pointLedger;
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
