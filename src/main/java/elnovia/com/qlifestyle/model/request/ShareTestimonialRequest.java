/*
 * Request body that adds an integer testimonial id to the shared QLifeRequest fields; as a
 * primitive it defaults to 0 and is never null.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ShareTestimonialRequest extends QLifeRequest {

    @JsonField(name = "testimonialId")
    private int testimonialId;

    public int getTestimonialId() {
        return testimonialId;
    }

    public void setTestimonialId(int testimonialId) {
        this.testimonialId = testimonialId;
    }
}
