/*
 * Registration request body holding six string properties: first and last name, email, phone,
 * password and savings code. They sit on top of the shared QLifeRequest fields. Its mapper writes
 * each one only when non-null and sends other keys to the base mapper.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class RegisterRequest extends QLifeRequest {

    @JsonField(name = "first_name")
    private String first_name;

    @JsonField(name = "last_name")
    private String last_name;

    @JsonField(name = "email")
    private String email;

    @JsonField(name = "phone")
    private String phone;

    /**
     * Separate from LoginRequest's password field; both use the same "password" JSON key, but the
     * two classes share no storage.
     */
    @JsonField(name = "password")
    private String password;

    /**
     * Stored as a string under the JSON key "savings_code"; the mapper applies no format check.
     */
    @JsonField(name = "savings_code")
    private String savings_code;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSavings_code() {
        return savings_code;
    }

    public void setSavings_code(String savings_code) {
        this.savings_code = savings_code;
    }
}
