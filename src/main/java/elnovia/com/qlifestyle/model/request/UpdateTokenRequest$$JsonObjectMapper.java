/*
 * Maps UpdateTokenRequest to and from JSON without adding keys. Parsing and writing both go
 * through the QLifeRequest mapper, so the body carries only the base request fields.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UpdateTokenRequest$$JsonObjectMapper extends JsonMapper<UpdateTokenRequest> {
  /**
   * Looked up once when this class is initialized and shared by every call.
   */
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public UpdateTokenRequest parse(JsonParser jsonParser) throws java.io.IOException {
    UpdateTokenRequest instance = new UpdateTokenRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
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

  public void parseField(UpdateTokenRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // All keys, known or not, go to the base mapper, which sets the six base fields and ignores
    // the rest.
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  public void serialize(UpdateTokenRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Writes the base fields inside the object opened above; with writeStartAndEnd false, the
    // caller must supply the braces.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
