/*
 * Request body that adds a single "url" string to the common QLifeRequest fields; the mapper
 * leaves it out of the JSON when it is null.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class DeleteTestimonialImgRequest extends QLifeRequest {

    @JsonField(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
