/*
 * Converts Itinerary objects to and from JSON through Jackson's streaming parser and generator,
 * under LoganSquare's JsonMapper contract. parse walks one JSON object key by key and hands each
 * value to parseField, which copies the four known keys into setters and ignores the rest;
 * serialize writes the same keys back through the getters.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Itinerary$$JsonObjectMapper extends JsonMapper<Itinerary> {

  /**
   * Returns null instead of an instance when the value is not an object, such as a JSON null or an
   * array; for an array, skipChildren first moves past its contents so the caller's parser stays
   * in step.
   */
  public Itinerary parse(JsonParser jsonParser) throws java.io.IOException {
    Itinerary instance = new Itinerary();
    // A fresh parser has no current token yet, so it is advanced once; a parser already on the
    // value, as when a list mapper hands over each element, is left where it is.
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
      // If parseField left the parser on the start of a nested object or array, such as a value
      // under an unknown key, this skips to its end so the next nextToken lands on the following
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(Itinerary instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("id".equals(fieldName)) {
      // getValueAsInt gives 0 for a JSON null or a value that cannot be read as a number, so a
      // missing or bad id looks the same as an id of 0.
      instance.setId(jsonParser.getValueAsInt());
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("time".equals(fieldName)) {
      instance.setTime(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(Itinerary object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // id is a primitive and is always written, as 0 when never set, while the string fields below
    // are left out when null.
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getTime() != null) {
      jsonGenerator.writeStringField("time", object.getTime());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
