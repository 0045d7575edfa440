/*
 * One deal as listed under "data" in DealData: an int id and seven text fields, each bound to a
 * JSON key. It is Serializable for standard Java serialization, and all its fields are String or
 * int, so the default form covers them.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class Deal implements Serializable {

    @JsonField(name = "id")
    private int id;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "description")
    private String description;

    @JsonField(name = "image")
    private String image;

    /**
     * The JSON key uses an underscore, "url_share", unlike the camel-case Java name. The key must
     * match exactly or the value is ignored when parsing.
     */
    @JsonField(name = "url_share")
    private String urlShare;

    /**
     * This key is camel case in the JSON, unlike "url_share" and "cost_per_unit" beside it.
     */
    @JsonField(name = "nextShareReward")
    private String nextShareReward;

    /**
     * The price stays a String with no parsing, so any sum or comparison needs a conversion first.
     * For example, "10" sorts before "9" as text.
     */
    @JsonField(name = "cost_per_unit")
    private String cost_per_unit;

    @JsonField(name = "unit")
    private String unit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrlShare() {
        return urlShare;
    }

    public void setUrlShare(String urlShare) {
        this.urlShare = urlShare;
    }

    public String getNextShareReward() {
        return nextShareReward;
    }

    public void setNextShareReward(String nextShareReward) {
        this.nextShareReward = nextShareReward;
    }

    public String getCost_per_unit() {
        return cost_per_unit;
    }

    public void setCost_per_unit(String cost_per_unit) {
        this.cost_per_unit = cost_per_unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
