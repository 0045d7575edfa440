/*
 * Reply whose "data" is an array of History entries, next to the shared envelope fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

import elnovia.com.qlifestyle.model.History;

@JsonObject
public class HistoryResponse extends QlifeResponse {

    /**
     * Null when the reply had no "data" key or a non-array value; empty when the array was [].
     */
    @JsonField(name = "data")
    private List<History> data;

    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }
}
