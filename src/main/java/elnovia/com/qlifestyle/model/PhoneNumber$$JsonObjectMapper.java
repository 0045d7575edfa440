/*
 * Maps PhoneNumber to and from a JSON object with the string keys "name" and "phone". parse reads
 * one object, routing each key through parseField, and serialize writes the non-null fields back,
 * so a round trip keeps absent values absent.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PhoneNumber$$JsonObjectMapper extends JsonMapper<PhoneNumber> {

  public PhoneNumber parse(JsonParser jsonParser) throws java.io.IOException {
    PhoneNumber instance = new PhoneNumber();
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

  public void parseField(PhoneNumber instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // getValueAsString(null) yields null for a JSON null and for an object or array value, so such
    // a name is stored as null rather than failing.
    if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("phone".equals(fieldName)) {
      instance.setPhone(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(PhoneNumber object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null name is left out rather than written as JSON null; parsing that output again gives
    // null, as before.
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getPhone() != null) {
      jsonGenerator.writeStringField("phone", object.getPhone());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
