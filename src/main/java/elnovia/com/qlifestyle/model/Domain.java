/*
 * Holds values read from the JSON keys WebviewDomain, IRDomain, PCDomain, useTermLink, message and
 * url, plus daily and monthly reward limits. Domain$$JsonObjectMapper fills it and reads it
 * through the accessors. The daily flag is a boxed Boolean so it can be null when absent, while
 * the monthly flag and both maxima are primitives.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Domain {
    /**
     * Primitive, so a missing key or a JSON null leaves false.
     */
    @JsonField(name = "LimitMonthlyRewards")
    private boolean limitMonthlyRewards;
    /**
     * 0 when the key is missing or its value cannot be read as a number.
     */
    @JsonField(name = "MaxMonthlyRewards")
    private int maxMonthlyRewards;
    @JsonField(name = "WebviewDomain")
    private String webViewDomain;
    @JsonField(name = "IRDomain")
    private String irDomain;
    /**
     * Boxed so that a missing key or a JSON null is kept as null rather than false.
     */
    @JsonField(name = "LimitDailyRewards")
    private Boolean limitDailyRewards;
    @JsonField(name = "useTermLink")
    private String useTermLink;
    @JsonField(name = "PCDomain")
    private String pcDomain;
    @JsonField(name = "message")
    private String dataMsg;
    @JsonField(name = "url")
    private String dataUrl;
    /**
     * 0 when the key is missing or its value cannot be read as a number.
     */
    @JsonField(name = "MaxDailyRewards")
    private int maxDailyRewards;

    public int getMaxDailyRewards() {
        return maxDailyRewards;
    }

    public void setMaxDailyRewards(int maxDailyRewards) {
        this.maxDailyRewards = maxDailyRewards;
    }

    public boolean isLimitMonthlyRewards() {
        return limitMonthlyRewards;
    }

    public void setLimitMonthlyRewards(boolean limitMonthlyRewards) {
        this.limitMonthlyRewards = limitMonthlyRewards;
    }

    public int getMaxMonthlyRewards() {
        return maxMonthlyRewards;
    }

    public void setMaxMonthlyRewards(int maxMonthlyRewards) {
        this.maxMonthlyRewards = maxMonthlyRewards;
    }

    public String getWebViewDomain() {
        return webViewDomain;
    }

    public void setWebViewDomain(String webViewDomain) {
        this.webViewDomain = webViewDomain;
    }

    public String getIrDomain() {
        return irDomain;
    }

    public void setIrDomain(String irDomain) {
        this.irDomain = irDomain;
    }

    public String getPcDomain() {
        return pcDomain;
    }

    public void setPcDomain(String pcDomain) {
        this.pcDomain = pcDomain;
    }

    public String getUseTermLink() {
        return useTermLink;
    }

    public void setUseTermLink(String useTermLink) {
        this.useTermLink = useTermLink;
    }

    /**
     * Can return null, so callers must check before unboxing; the mapper does this before writing.
     */
    public Boolean getLimitDailyRewards() {
        return limitDailyRewards;
    }

    public void setLimitDailyRewards(Boolean limitDailyRewards) {
        this.limitDailyRewards = limitDailyRewards;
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
