/*
 * Reads and writes PlacePhoto's single field under the JSON key "photo_reference". parse consumes
 * one object and lets parseField pick out that key, skipping everything else, nested values
 * included; serialize writes the key only when the reference is set.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PlacePhoto$$JsonObjectMapper extends JsonMapper<PlacePhoto> {

  public PlacePhoto parse(JsonParser jsonParser) throws java.io.IOException {
    PlacePhoto instance = new PlacePhoto();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Loops until the object's closing brace; each pass reads a key name, steps onto its value,
    // handles it, then skips any nested structure left behind.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(PlacePhoto instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("photo_reference".equals(fieldName)) {
      // A numeric value comes back as its text, since getValueAsString converts scalar values to
      // strings.
      instance.setPhotoReference(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(PlacePhoto object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getPhotoReference() != null) {
      jsonGenerator.writeStringField("photo_reference", object.getPhotoReference());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
