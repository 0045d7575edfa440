/*
 * Holds a person's first and last name as two independent strings from the JSON keys "first_name"
 * and "last_name"; either may be null, and nothing here joins or checks them.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PrimaryPerson {

    @JsonField(name = "first_name")
    private String first_name;

    @JsonField(name = "last_name")
    private String last_name;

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
}
