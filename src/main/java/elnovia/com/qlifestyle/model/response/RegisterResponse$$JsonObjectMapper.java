/*
 * Reads and writes RegisterResponse JSON, which carries only the QlifeResponse fields. parse loops
 * over the object's keys and forwards each one to the parent mapper. serialize writes the parent's
 * fields inside braces that it opens only when asked.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class RegisterResponse$$JsonObjectMapper extends JsonMapper<RegisterResponse> {
  
  /**
   * Every key is delegated to this mapper, since RegisterResponse adds none.
   */
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);

  public RegisterResponse parse(JsonParser jsonParser) throws java.io.IOException {
    RegisterResponse instance = new RegisterResponse();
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
      // Skips a nested object or array that the parent left unread, keeping the loop aligned on
      // key tokens.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(RegisterResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  public void serialize(RegisterResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // false because this method, not the parent, owns the surrounding braces.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
