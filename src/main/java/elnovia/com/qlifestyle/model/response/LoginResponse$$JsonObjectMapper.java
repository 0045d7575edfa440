/*
 * Converts LoginResponse to and from JSON. A "data" object is handed to the User mapper, and any
 * other field name goes to the QlifeResponse mapper. On output the user comes first, then error,
 * code, message and url in the same object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.User;

public final class LoginResponse$$JsonObjectMapper extends JsonMapper<LoginResponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  private static final JsonMapper<User> ELNOVIA_COM_QLIFESTYLE_MODEL_USER__JSONOBJECTMAPPER = LoganSquare.mapperFor(User.class);

  public LoginResponse parse(JsonParser jsonParser) throws java.io.IOException {
    LoginResponse instance = new LoginResponse();
    // Steps onto the first token when the parser has not been advanced yet.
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
      // Skips any object or array left unread under a name that neither mapper handles.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(LoginResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // The User mapper starts on the value's opening brace and reads to the matching closing
      // brace, so the loop's skipChildren then has nothing left to skip.
      instance.setData(ELNOVIA_COM_QLIFESTYLE_MODEL_USER__JSONOBJECTMAPPER.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(LoginResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null user writes no "data" key at all, rather than "data": null.
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      ELNOVIA_COM_QLIFESTYLE_MODEL_USER__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
