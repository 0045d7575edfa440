/*
 * Wraps one photo reference string taken from the JSON key "photo_reference"; it stays null when
 * the key is absent or its value is JSON null.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PlacePhoto {

    @JsonField(name = "photo_reference")
    private String photoReference;

    public String getPhotoReference() {
        return photoReference;
    }

    public void setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
    }
}
