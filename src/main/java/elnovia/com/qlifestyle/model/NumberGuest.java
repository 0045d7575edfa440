/*
 * Carries two guest counts, adult and children, as plain ints that default to 0, and implements
 * Serializable, so both ints also go through Java serialization.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * One entry of History's "number_guests".
 */
@JsonObject
public class NumberGuest implements Serializable {

    @JsonField(name = "adult")
    private int adult;

    @JsonField(name = "children")
    private int children;

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }
}
