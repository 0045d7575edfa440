/*
 * Pairs a display name with a phone number, both strings straight from the JSON "name" and "phone"
 * keys; either may be null when its key is missing.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PhoneNumber {

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "phone")
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
