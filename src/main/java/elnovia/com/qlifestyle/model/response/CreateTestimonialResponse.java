/*
 * Response model whose only added field is a nested CreateTestimonial under the "data" key,
 * alongside the QlifeResponse fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.CreateTestimonial;

@JsonObject
public class CreateTestimonialResponse extends QlifeResponse {

    /**
     * Stays null when the key is absent from the parsed JSON.
     */
    @JsonField(name = "data")
    private CreateTestimonial data;

    public CreateTestimonial getData() {
        return data;
    }

    public void setData(CreateTestimonial createTestimonial) {
        data = createTestimonial;
    }
}
