package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

import elnovia.com.qlifestyle.model.PlacePhoto;

/**
 * The part of a Google Places place JSON the app reads.
 */
@JsonObject
public class PlaceResponse {

    @JsonField(name = "photos")
    private List<PlacePhoto> photos;

    public List<PlacePhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PlacePhoto> photos) {
        this.photos = photos;
    }
}
