/*
 * Response model holding the EmailType entries from the JSON "data" array, next to the
 * QlifeResponse fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

import elnovia.com.qlifestyle.model.EmailType;

@JsonObject
public class EmailTypeResponse extends QlifeResponse {

    @JsonField(name = "data")
    private List<EmailType> data;

    public List<EmailType> getData() {
        return data;
    }

    /**
     * The reference is stored as passed, so later changes the caller makes to that list show
     * through here.
     */
    public void setData(List<EmailType> data) {
        this.data = data;
    }
}
