/*
 * An email type with an id and name from JSON, plus a selection flag for local use.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class EmailType {

    @JsonField(name = "id")
    private int id;

    @JsonField(name = "name")
    private String name;

    /**
     * Not annotated, so it lives only in memory: it is false after parsing and is dropped when the
     * object is written as JSON.
     */
    private boolean checkSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheckSelect() {
        return checkSelect;
    }

    public void setCheckSelect(boolean checkSelect) {
        this.checkSelect = checkSelect;
    }
}
