/*
 * Holds a server reply whose "data" object is read into a Domain. It also carries the error, code,
 * message and url fields inherited from QlifeResponse.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import elnovia.com.qlifestyle.model.Domain;

@JsonObject
public class DomainResponse extends QlifeResponse {

    @JsonField(name = "data")
    private Domain domain;

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
