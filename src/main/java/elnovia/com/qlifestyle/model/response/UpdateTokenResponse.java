/*
 * Reply whose "data" is a single string, next to the shared envelope fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * "data" carries the new token.
 */
@JsonObject
public class UpdateTokenResponse extends QlifeResponse {

    /**
     * Null when the reply had no string "data".
     */
    @JsonField(name = "data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
