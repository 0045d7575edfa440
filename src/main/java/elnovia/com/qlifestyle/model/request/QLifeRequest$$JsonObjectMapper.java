/*
 * Handles the six string keys that QLifeRequest carries, both as a standalone mapper and as the
 * parent mapper that each subclass mapper calls for keys it does not own. When a subclass calls
 * serialize it passes false, so no braces are written here and the six keys join the subclass's
 * object.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class QLifeRequest$$JsonObjectMapper extends JsonMapper<QLifeRequest> {

  /**
   * Parsing works on a fresh QLifeRequest, so this entry point yields only the base type, never a
   * subclass.
   */
  public QLifeRequest parse(JsonParser jsonParser) throws java.io.IOException {
    QLifeRequest instance = new QLifeRequest();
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

  /**
   * A name matching none of the six branches is ignored, which is how unknown keys in any request
   * body end up dropped.
   */
  public void parseField(QLifeRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    } else if ("tokenLogin".equals(fieldName)) {
      instance.setTokenLogin(jsonParser.getValueAsString(null));
    } else if ("user_id".equals(fieldName)) {
      instance.setUser_id(jsonParser.getValueAsString(null));
    } else if ("user_type".equals(fieldName)) {
      // The JSON key is "user_type" but the property is userType; getValueAsString(null) gives
      // null for a JSON null value.
      instance.setUserType(jsonParser.getValueAsString(null));
    } else if ("device_id".equals(fieldName)) {
      instance.setDevice_id(jsonParser.getValueAsString(null));
    } else if ("device_token".equals(fieldName)) {
      instance.setDevice_token(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(QLifeRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (object.getTokenLogin() != null) {
      jsonGenerator.writeStringField("tokenLogin", object.getTokenLogin());
    }
    if (object.getUser_id() != null) {
      jsonGenerator.writeStringField("user_id", object.getUser_id());
    }
    if (object.getUserType() != null) {
      jsonGenerator.writeStringField("user_type", object.getUserType());
    }
    if (object.getDevice_id() != null) {
      jsonGenerator.writeStringField("device_id", object.getDevice_id());
    }
    if (object.getDevice_token() != null) {
      jsonGenerator.writeStringField("device_token", object.getDevice_token());
    }
    // When called from a subclass mapper this is false, so the closing brace is left to the
    // caller.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
