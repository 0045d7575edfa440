/*
 * Converts RegisterRequest to and from JSON. Six registration keys are matched in parseField and
 * written in serialize. Any other key goes to the QLifeRequest mapper, and on output the base
 * fields follow the six in the same object. Null strings are skipped on output, so a partly filled
 * request yields a shorter body rather than explicit nulls.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class RegisterRequest$$JsonObjectMapper extends JsonMapper<RegisterRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public RegisterRequest parse(JsonParser jsonParser) throws java.io.IOException {
    RegisterRequest instance = new RegisterRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Loops until the closing brace of the object; the field order in the input does not matter
    // because each name is dispatched by string comparison.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(RegisterRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // Branches are checked in order, but since all names differ only one can match a given key.
    if ("first_name".equals(fieldName)) {
      instance.setFirst_name(jsonParser.getValueAsString(null));
    } else if ("last_name".equals(fieldName)) {
      instance.setLast_name(jsonParser.getValueAsString(null));
    } else if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("phone".equals(fieldName)) {
      instance.setPhone(jsonParser.getValueAsString(null));
    } else if ("password".equals(fieldName)) {
      instance.setPassword(jsonParser.getValueAsString(null));
    } else if ("savings_code".equals(fieldName)) {
      instance.setSavings_code(jsonParser.getValueAsString(null));
    } else {
      // Reached for base keys such as "username" and for unknown ones, which the parent ignores.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(RegisterRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Example: with only first_name and email set, the output begins
    // {"first_name":...,"email":...} followed by any non-null base fields.
    if (object.getFirst_name() != null) {
      jsonGenerator.writeStringField("first_name", object.getFirst_name());
    }
    if (object.getLast_name() != null) {
      jsonGenerator.writeStringField("last_name", object.getLast_name());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getPhone() != null) {
      jsonGenerator.writeStringField("phone", object.getPhone());
    }
    if (object.getPassword() != null) {
      jsonGenerator.writeStringField("password", object.getPassword());
    }
    if (object.getSavings_code() != null) {
      jsonGenerator.writeStringField("savings_code", object.getSavings_code());
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
