/*
 * Response type extending QlifeResponse with a "data" property holding a DealData object, which
 * its mapper reads and writes as a nested JSON object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.DealData;

@JsonObject
public class DealResponse extends QlifeResponse {

    @JsonField(name = "data")
    private DealData data;

    public DealData getData() {
        return data;
    }

    public void setData(DealData data) {
        this.data = data;
    }
}
