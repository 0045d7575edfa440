/*
 * Adds title, date and time strings and integer itinerary and hotel ids to the fields inherited
 * from QLifeRequest, and is written as a single JSON object together with them.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CreateItiRequest extends QLifeRequest {

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "date")
    private String date;

    @JsonField(name = "time")
    private String time;

    /**
     * Serialized under camelCase "itineraryId" while the hotel id below uses "hotel_id"; both
     * default to 0.
     */
    @JsonField(name = "itineraryId")
    private int itineraryId;

    @JsonField(name = "hotel_id")
    private int hotelId;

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

    public int getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(int itineraryId) {
        this.itineraryId = itineraryId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
