/*
 * Adds five strings to QLifeRequest's fields: a title, content, hotel name, category and contract
 * number, all serialized under camelCase keys and all left out of the JSON when null. None is
 * checked or trimmed here, and each defaults to null.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class CreateTestimonialRequest extends QLifeRequest {

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "content")
    private String content;

    @JsonField(name = "hotelName")
    private String hotelName;

    @JsonField(name = "category")
    private String category;

    /**
     * Held as a string, so leading zeros or letters in a contract number are kept exactly as
     * given.
     */
    @JsonField(name = "contractNumber")
    private String contractNumber;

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

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }
}
