/*
 * Reads and writes NumberGuest as a JSON object with the integer keys "adult" and "children",
 * using Jackson streaming calls under LoganSquare's JsonMapper contract. parse loops over the
 * object's keys and lets parseField fill the two counts; other keys are skipped.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class NumberGuest$$JsonObjectMapper extends JsonMapper<NumberGuest> {

  /**
   * The NumberGuest is created before the token check and is simply dropped when the input is not
   * an object, in which case null is returned.
   */
  public NumberGuest parse(JsonParser jsonParser) throws java.io.IOException {
    NumberGuest instance = new NumberGuest();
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
      // Skips the whole body of any object or array value that parseField did not consume, so
      // unknown nested values do not derail the key loop.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(NumberGuest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("adult".equals(fieldName)) {
      instance.setAdult(jsonParser.getValueAsInt());
    } else if ("children".equals(fieldName)) {
      instance.setChildren(jsonParser.getValueAsInt());
    }
  }

  public void serialize(NumberGuest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both counts are always written, as 0 when unset, so an untouched guest serializes as
    // {"adult":0,"children":0}.
    jsonGenerator.writeNumberField("adult", object.getAdult());
    jsonGenerator.writeNumberField("children", object.getChildren());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
