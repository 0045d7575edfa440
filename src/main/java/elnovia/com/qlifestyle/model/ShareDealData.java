/*
 * Holds share-deal figures: an overall savingBalance as text, daily and monthly balances as ints,
 * a share link, and the common message and url strings. The string fields start as null and the
 * counters start as 0.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ShareDealData {
    /**
     * Kept as a String, so the mapper copies the value unchanged and does no numeric conversion.
     */
    @JsonField(name = "savingBalance")
    private String savingBalance;

    /**
     * Set to 0 when the key is missing or its value cannot be converted to a number.
     */
    @JsonField(name = "dailySavingBalance")
    private int dailySavingBalance;

    /**
     * Read from and written to the JSON key "url_share", not under the field's own name.
     */
    @JsonField(name = "url_share")
    private String urlShare;

    @JsonField(name = "message")
    private String dataMsg;

    @JsonField(name = "url")
    private String dataUrl;

    @JsonField(name = "monthlySavingBalance")
    private int monthlySavingBalance;

    public String getSavingBalance() {
        return savingBalance;
    }

    public void setSavingBalance(String savingBalance) {
        this.savingBalance = savingBalance;
    }

    public int getDailySavingBalance() {
        return dailySavingBalance;
    }

    public void setDailySavingBalance(int dailySavingBalance) {
        this.dailySavingBalance = dailySavingBalance;
    }

    public int getMonthlySavingBalance() {
        return monthlySavingBalance;
    }

    public void setMonthlySavingBalance(int monthlySavingBalance) {
        this.monthlySavingBalance = monthlySavingBalance;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public void setUrlShare(String urlShare) {
        this.urlShare = urlShare;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public void setDataMsg(String dataMsg) {
        this.dataMsg = dataMsg;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
