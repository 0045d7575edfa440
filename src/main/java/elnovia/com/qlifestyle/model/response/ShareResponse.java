/*
 * Response of the share calls: the base QlifeResponse fields plus the "data" object, which the
 * generated mapper fills through setShareDealData and reads through getShareDealData.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.ShareDealData;

@JsonObject
public class ShareResponse extends QlifeResponse {

    @JsonField(name = "data")
    private ShareDealData shareDealData;

    public ShareDealData getShareDealData() {
        return shareDealData;
    }

    public void setShareDealData(ShareDealData shareDealData) {
        this.shareDealData = shareDealData;
    }
}
