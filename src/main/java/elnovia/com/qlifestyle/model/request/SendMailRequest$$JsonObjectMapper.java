/*
 * Maps SendMailRequest to and from JSON. Three string keys and one integer key, "email_type_id",
 * are handled here, and the rest go to the QLifeRequest mapper. Strings are omitted from output
 * when null, but the integer has no null state and is always written.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class SendMailRequest$$JsonObjectMapper extends JsonMapper<SendMailRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public SendMailRequest parse(JsonParser jsonParser) throws java.io.IOException {
    SendMailRequest instance = new SendMailRequest();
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

  public void parseField(SendMailRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("from_email".equals(fieldName)) {
      instance.setFrom_email(jsonParser.getValueAsString(null));
    } else if ("email_type_id".equals(fieldName)) {
      // getValueAsInt() converts a numeric string such as "3" to 3 and gives 0 for JSON null or a
      // value it cannot convert. A key that is absent leaves the field at its default of 0.
      instance.setEmail_type_id(jsonParser.getValueAsInt());
    } else if ("subject".equals(fieldName)) {
      instance.setSubject(jsonParser.getValueAsString(null));
    } else if ("content".equals(fieldName)) {
      instance.setContent(jsonParser.getValueAsString(null));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(SendMailRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getFrom_email() != null) {
      jsonGenerator.writeStringField("from_email", object.getFrom_email());
    }
    // Always present in the output; an id never set is sent as 0, which the receiver cannot tell
    // apart from a real 0.
    jsonGenerator.writeNumberField("email_type_id", object.getEmail_type_id());
    if (object.getSubject() != null) {
      jsonGenerator.writeStringField("subject", object.getSubject());
    }
    if (object.getContent() != null) {
      jsonGenerator.writeStringField("content", object.getContent());
    }
    // Base keys follow the four mail keys in the same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
