/*
 * Reads and writes Deal as JSON with Jackson streaming calls. parse walks one object's fields and
 * passes each value to parseField, a chain of exact name checks that fills one setter per known
 * key; unknown keys fall through untouched. serialize emits the same keys and skips null strings.
 * DealData's mapper calls parse and serialize for each element of its list, so a Deal is often
 * read from the middle of an array.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Deal$$JsonObjectMapper extends JsonMapper<Deal> {

  public Deal parse(JsonParser jsonParser) throws java.io.IOException {
    Deal instance = new Deal();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null inside a list, or any other non-object value, is skipped and returns null, so
    // callers may get null entries.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the loop aligned on names. For example, if "title" arrived as an object,
      // getValueAsString reads no text, and the whole object is passed over here.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(Deal instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    } else if ("title".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null, an object or an array. It gives text
      // for numbers and booleans, so 5 becomes "5".
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("description".equals(fieldName)) {
      instance.setDescription(jsonParser.getValueAsString(null));
    } else if ("image".equals(fieldName)) {
      instance.setImage(jsonParser.getValueAsString(null));
    } else if ("url_share".equals(fieldName)) {
      instance.setUrlShare(jsonParser.getValueAsString(null));
    } else if ("nextShareReward".equals(fieldName)) {
      instance.setNextShareReward(jsonParser.getValueAsString(null));
    } else if ("cost_per_unit".equals(fieldName)) {
      // The price is stored as text, so a numeric 9.5 in the JSON becomes "9.5" and is never
      // parsed to a number here.
      instance.setCost_per_unit(jsonParser.getValueAsString(null));
    } else if ("unit".equals(fieldName)) {
      instance.setUnit(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(Deal object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // id has no null state, so it is always written, even when 0.
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("description", object.getDescription());
    }
    if (object.getImage() != null) {
      jsonGenerator.writeStringField("image", object.getImage());
    }
    if (object.getUrlShare() != null) {
      jsonGenerator.writeStringField("url_share", object.getUrlShare());
    }
    if (object.getNextShareReward() != null) {
      jsonGenerator.writeStringField("nextShareReward", object.getNextShareReward());
    }
    if (object.getCost_per_unit() != null) {
      jsonGenerator.writeStringField("cost_per_unit", object.getCost_per_unit());
    }
    if (object.getUnit() != null) {
      jsonGenerator.writeStringField("unit", object.getUnit());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
