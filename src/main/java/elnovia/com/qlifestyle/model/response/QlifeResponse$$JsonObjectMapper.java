/*
 * Reads and writes the four envelope fields shared by the server replies. Every subclass mapper
 * delegates its unknown names and its shared output to this one. Its own parse builds a bare
 * QlifeResponse. Names other than error, code, message and url are ignored here and skipped by the
 * calling loop.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class QlifeResponse$$JsonObjectMapper extends JsonMapper<QlifeResponse> {

  public QlifeResponse parse(JsonParser jsonParser) throws java.io.IOException {
    QlifeResponse instance = new QlifeResponse();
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

  public void parseField(QlifeResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("error".equals(fieldName)) {
      // Jackson coerces the value: a missing or JSON null value leaves false, and a number is true
      // when non-zero.
      instance.setError(jsonParser.getValueAsBoolean());
    } else if ("code".equals(fieldName)) {
      // A value that cannot be read as an int, such as null or non-numeric text, gives 0.
      instance.setCode(jsonParser.getValueAsInt());
    } else if ("message".equals(fieldName)) {
      // The null default means a JSON null, object or array stores null rather than text.
      instance.setMessage(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(QlifeResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // error and code are always written, even as false and 0, because the primitives have no unset
    // state.
    jsonGenerator.writeBooleanField("error", object.isError());
    jsonGenerator.writeNumberField("code", object.getCode());
    // message and url are written only when set, so a null leaves the key out entirely.
    if (object.getMessage() != null) {
      jsonGenerator.writeStringField("message", object.getMessage());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
