/*
 * Holds one response: a list of Itinerary entries under "data", plus "message" and "url" strings.
 * Every field starts as null, and its mapper writes only the fields that are not null.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ItiData {
    @JsonField(name = "data")
    private List<Itinerary> data;

    @JsonField(name = "message")
    private String dataMsg;

    @JsonField(name = "url")
    private String dataUrl;

    public List<Itinerary> getData() {
        return data;
    }

    public void setData(List<Itinerary> data) {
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
