/*
 * Converts PrimaryPerson to and from a JSON object with "first_name" and "last_name". parse reads
 * keys one at a time and sends each to parseField, which fills whichever of the two names appears
 * and ignores other keys; serialize writes only the names that are not null.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PrimaryPerson$$JsonObjectMapper extends JsonMapper<PrimaryPerson> {

  public PrimaryPerson parse(JsonParser jsonParser) throws java.io.IOException {
    PrimaryPerson instance = new PrimaryPerson();
    // Advances once when the parser has not read any token yet, so the method works both on a
    // fresh parser and on one already sitting on the object.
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

  public void parseField(PrimaryPerson instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("first_name".equals(fieldName)) {
      // A JSON null, an object or an array under this key all leave first_name null.
      instance.setFirst_name(jsonParser.getValueAsString(null));
    } else if ("last_name".equals(fieldName)) {
      instance.setLast_name(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(PrimaryPerson object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getFirst_name() != null) {
      jsonGenerator.writeStringField("first_name", object.getFirst_name());
    }
    if (object.getLast_name() != null) {
      jsonGenerator.writeStringField("last_name", object.getLast_name());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
