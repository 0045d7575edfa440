/*
 * JSON-mappable QLifeRequest subtype that adds no fields of its own.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ListHistoryRequest extends QLifeRequest {
}
