/*
 * Converts ShareDealRequest to and from JSON. The integer "dealId" key is handled here; every
 * other key, plus the base fields on output, goes to the QLifeRequest mapper.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ShareDealRequest$$JsonObjectMapper extends JsonMapper<ShareDealRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public ShareDealRequest parse(JsonParser jsonParser) throws java.io.IOException {
    ShareDealRequest instance = new ShareDealRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input returns null, so a caller gets null rather than an empty request.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(ShareDealRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("dealId".equals(fieldName)) {
      // A numeric string like "42" becomes 42; JSON null or non-numeric text gives 0 via
      // getValueAsInt().
      instance.setDealId(jsonParser.getValueAsInt());
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(ShareDealRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written unconditionally since an int has no null state; a request whose id was never set
    // goes out as "dealId":0.
    jsonGenerator.writeNumberField("dealId", object.getDealId());
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
