/*
 * Maps LoginRequest to and from JSON. The "password" key is read and written here, and every other
 * key goes to the QLifeRequest mapper. Output puts "password" before the base fields, and a null
 * password is left out rather than written as JSON null.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class LoginRequest$$JsonObjectMapper extends JsonMapper<LoginRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public LoginRequest parse(JsonParser jsonParser) throws java.io.IOException {
    LoginRequest instance = new LoginRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads one field name, moves onto its value and hands both to parseField; a key
    // seen twice is set twice, so its last value wins.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(LoginRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("password".equals(fieldName)) {
      instance.setPassword(jsonParser.getValueAsString(null));
    } else {
      // Keys that the base mapper's parseField does not recognize are dropped without error.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(LoginRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getPassword() != null) {
      jsonGenerator.writeStringField("password", object.getPassword());
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
