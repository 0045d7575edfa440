/*
 * Holds one itinerary entry as received in JSON: a numeric id plus a title, date and time, each
 * kept as the raw string from the payload with no parsing or checks.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Itinerary {

    /**
     * Stays 0 when the JSON has no "id" key or its value is not numeric.
     */
    @JsonField(name = "id")
    private int id;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "date")
    private String date;

    @JsonField(name = "time")
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
