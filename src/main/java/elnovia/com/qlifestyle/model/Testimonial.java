/*
 * Holds one testimonial as received in JSON: numeric id and user id, text fields for title,
 * content, photo, hotel name and creation time, and a nextShareReward string, all unparsed. It
 * also carries a viewMore flag that is not mapped to JSON and defaults to false. The class
 * implements Serializable, so all of these fields, viewMore included, are part of its
 * Java-serialized form.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class Testimonial implements Serializable {

    @JsonField(name = "id")
    private int id;

    @JsonField(name = "user_id")
    private int user_id;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "content")
    private String content;

    @JsonField(name = "photo")
    private String photo;

    @JsonField(name = "hotel_name")
    private String hotel_name;

    /**
     * Kept as the raw string from the payload; no date parsing happens here.
     */
    @JsonField(name = "created_at")
    private String created_at;

    @JsonField(name = "nextShareReward")
    private String nextShareReward;

    private boolean viewMore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNextShareReward() {
        return nextShareReward;
    }

    public void setNextShareReward(String nextShareReward) {
        this.nextShareReward = nextShareReward;
    }

    public boolean isViewMore() {
        return viewMore;
    }

    public void setViewMore(boolean viewMore) {
        this.viewMore = viewMore;
    }
}
