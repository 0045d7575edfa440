/*
 * Base model for the request bodies: six string properties that every subclass inherits, with a
 * toString that renders the object as JSON. Subclass mappers delegate these six keys to
 * QLifeRequest's mapper, so they can appear in any subclass's JSON next to its own fields.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * The fields every request body carries.
 */
@JsonObject
public class QLifeRequest {

    /**
     * Every field is a String; the mapper omits a field from the output while it is null.
     */
    @JsonField(name = "username")
    private String username;

    @JsonField(name = "tokenLogin")
    private String tokenLogin;

    @JsonField(name = "user_id")
    private String user_id;

    /**
     * The Java name is userType while the JSON key stays "user_type".
     */
    @JsonField(name = "user_type")
    private String userType;

    @JsonField(name = "device_id")
    private String device_id;

    @JsonField(name = "device_token")
    private String device_token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTokenLogin() {
        return tokenLogin;
    }

    public void setTokenLogin(String tokenLogin) {
        this.tokenLogin = tokenLogin;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Returns the JSON that LoganSquare writes for this object, or an empty string if
     * serialization throws an IOException, whose stack trace is printed instead.
     */
    @Override
    public String toString() {
        String str = "";
        try {
            str = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
