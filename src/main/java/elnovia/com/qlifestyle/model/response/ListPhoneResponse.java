/*
 * Reply whose "data" is an array of PhoneNumber objects, alongside the error, code, message and
 * url fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

import elnovia.com.qlifestyle.model.PhoneNumber;

@JsonObject
public class ListPhoneResponse extends QlifeResponse {

    /**
     * Stays null unless the reply had a "data" array; an empty array gives an empty list.
     */
    @JsonField(name = "data")
    private List<PhoneNumber> data;

    public List<PhoneNumber> getData() {
        return data;
    }

    public void setData(List<PhoneNumber> data) {
        this.data = data;
    }
}
