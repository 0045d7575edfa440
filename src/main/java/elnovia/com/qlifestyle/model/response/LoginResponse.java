/*
 * Login reply whose "data" object is read as the signed-in User.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.User;

@JsonObject
public class LoginResponse extends QlifeResponse {

    /**
     * Null when the reply carried no "data" object.
     */
    @JsonField(name = "data")
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
