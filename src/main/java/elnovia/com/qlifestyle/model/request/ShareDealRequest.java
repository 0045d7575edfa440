/*
 * Request body that adds one integer deal id to the shared QLifeRequest fields; an unset id stays
 * 0.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ShareDealRequest extends QLifeRequest {

    @JsonField(name = "dealId")
    private int dealId;

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }
}
