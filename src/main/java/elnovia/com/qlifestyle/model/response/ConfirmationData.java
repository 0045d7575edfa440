/*
 * Serializable holder for a confirmation number and its details text, both read from and written
 * to JSON under capitalized keys.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class ConfirmationData implements Serializable {

    /**
     * The annotation name must match the JSON key exactly, including the capital letter.
     */
    @JsonField(name = "ConfirmationNumber")
    private String confirmationNumber;

    @JsonField(name = "Details")
    private String details;

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
