/*
 * Login request body: a password plus the shared QLifeRequest fields.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class LoginRequest extends QLifeRequest {

    @JsonField(name = "password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Same effect as the inherited setUserType; it stores the value that the mapper reads from the
     * "user_type" key.
     */
    public void setUser_type(String user_type) {
        setUserType(user_type);
    }
}
