/*
 * Maps ConfirmationData to and from a flat JSON object with two string keys, ConfirmationNumber
 * and Details. parse loops over the keys, parseField assigns the matching values and drops any
 * other key, and serialize writes only the non-null fields. A null field and a missing key
 * therefore read back the same.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ConfirmationData$$JsonObjectMapper extends JsonMapper<ConfirmationData> {
  

  public ConfirmationData parse(JsonParser jsonParser) throws java.io.IOException {
    ConfirmationData instance = new ConfirmationData();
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

  public void parseField(ConfirmationData instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // Key matching is exact and case-sensitive. getValueAsString(null) gives the text of a string,
    // number or boolean, and null for JSON null or a nested object.
    if ("ConfirmationNumber".equals(fieldName)) {
      instance.setConfirmationNumber(jsonParser.getValueAsString(null));
    } else if ("Details".equals(fieldName)) {
      instance.setDetails(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(ConfirmationData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null values are left out rather than written as JSON null; with only Details set to "x" the
    // output is {"Details":"x"}.
    if (object.getConfirmationNumber() != null) {
      jsonGenerator.writeStringField("ConfirmationNumber", object.getConfirmationNumber());
    }
    if (object.getDetails() != null) {
      jsonGenerator.writeStringField("Details", object.getDetails());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
