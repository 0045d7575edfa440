/*
 * Response model that adds one nested ItiData object, read from the "data" key, to the
 * QlifeResponse fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.ItiData;

@JsonObject
public class ItiResponse extends QlifeResponse {
    /**
     * Left null when the JSON has no "data" key, and then omitted again on output.
     */
    @JsonField(name = "data")
    private ItiData data;

    public ItiData getData() {
        return data;
    }

    public void setData(ItiData data) {
        this.data = data;
    }
}
