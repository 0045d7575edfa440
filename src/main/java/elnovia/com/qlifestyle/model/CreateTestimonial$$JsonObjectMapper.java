/*
 * Converts CreateTestimonial objects to and from JSON with Jackson's streaming parser and
 * generator, for use through LoganSquare. parse reads one object and hands each field value to
 * parseField, which stores it through the matching setter. serialize writes the same keys back.
 * Keys not listed in parseField are ignored.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class CreateTestimonial$$JsonObjectMapper extends JsonMapper<CreateTestimonial> {

  public CreateTestimonial parse(JsonParser jsonParser) throws java.io.IOException {
    CreateTestimonial instance = new CreateTestimonial();
    // A fresh parser has no current token yet, so it is advanced once to reach the first token of
    // the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as null or an array, is skipped whole and yields null
    // instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name onto its value. The skipChildren call after parseField then
      // passes over any nested object or array left unread, so the next loop step lands on the
      // next name.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(CreateTestimonial instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    } else if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(CreateTestimonial object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // id is an int, so it is always written, even as 0. The strings are left out when null.
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
