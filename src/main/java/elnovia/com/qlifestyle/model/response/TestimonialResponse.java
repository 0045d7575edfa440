/*
 * Response of the testimonial list call: base QlifeResponse fields plus a TestimonialList under
 * "data". Because the class is Serializable, a non-null list must be serializable too.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import elnovia.com.qlifestyle.model.TestimonialList;

@JsonObject
public class TestimonialResponse extends QlifeResponse implements Serializable {

    @JsonField(name = "data")
    private TestimonialList data;

    public TestimonialList getData() {
        return data;
    }

    public void setData(TestimonialList data) {
        this.data = data;
    }

}
