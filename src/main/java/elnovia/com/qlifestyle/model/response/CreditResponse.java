/*
 * Response model that adds a nested CreditData object and a date string to the QlifeResponse
 * fields, each bound to its JSON key.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.CreditData;

@JsonObject
public class CreditResponse extends QlifeResponse {

    @JsonField(name = "data")
    private CreditData data;

    /**
     * Held as text exactly as received; nothing here parses or checks it as a date.
     */
    @JsonField(name = "formatCurrentDate")
    private String formatCurrentDate;

    public CreditData getData() {
        return data;
    }

    public void setData(CreditData data) {
        this.data = data;
    }

    public String getFormatCurrentDate() {
        return formatCurrentDate;
    }

    public void setFormatCurrentDate(String formatCurrentDate) {
        this.formatCurrentDate = formatCurrentDate;
    }
}
