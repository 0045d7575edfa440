/*
 * Maps EmailType to JSON and back with Jackson streaming calls. parse walks one object and lets
 * parseField store "id" and "name", and serialize writes them again. The selection flag has no
 * key, so it is never read or written and stays false after parsing.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class EmailType$$JsonObjectMapper extends JsonMapper<EmailType> {

  public EmailType parse(JsonParser jsonParser) throws java.io.IOException {
    EmailType instance = new EmailType();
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

  public void parseField(EmailType instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("id".equals(fieldName)) {
      // getValueAsInt turns "7" into 7 and a non-numeric value such as "x" into 0.
      instance.setId(jsonParser.getValueAsInt());
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(EmailType object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("id", object.getId());
    // name is omitted when null, while id is always written.
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
