/*
 * Converts Testimonial to and from a JSON object. parse advances to the object, then for each key
 * parseField copies the integer keys "id" and "user_id" and six string keys into the matching
 * setters, dropping unknown keys and skipping any nested value. serialize writes both integers
 * unconditionally and each string only when it is non-null. The viewMore flag has no key here, so
 * it is never read from or written to JSON.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Testimonial$$JsonObjectMapper extends JsonMapper<Testimonial> {

  public Testimonial parse(JsonParser jsonParser) throws java.io.IOException {
    Testimonial instance = new Testimonial();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for a non-object value; inside TestimonialList a JSON null element therefore
    // becomes a null entry in the list.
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

  public void parseField(Testimonial instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsInt());
    } else if ("user_id".equals(fieldName)) {
      // Like id, user_id reads as 0 when missing or not numeric.
      instance.setUser_id(jsonParser.getValueAsInt());
    } else if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("content".equals(fieldName)) {
      instance.setContent(jsonParser.getValueAsString(null));
    } else if ("photo".equals(fieldName)) {
      instance.setPhoto(jsonParser.getValueAsString(null));
    } else if ("hotel_name".equals(fieldName)) {
      instance.setHotel_name(jsonParser.getValueAsString(null));
    } else if ("created_at".equals(fieldName)) {
      instance.setCreated_at(jsonParser.getValueAsString(null));
    } else if ("nextShareReward".equals(fieldName)) {
      // Matched with the camelCase key "nextShareReward", unlike the snake_case keys above, and
      // kept as a string.
      instance.setNextShareReward(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(Testimonial object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both ints are written even when 0, so a parsed object that had no "id" comes back out with
    // "id":0.
    jsonGenerator.writeNumberField("id", object.getId());
    jsonGenerator.writeNumberField("user_id", object.getUser_id());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getContent() != null) {
      jsonGenerator.writeStringField("content", object.getContent());
    }
    if (object.getPhoto() != null) {
      jsonGenerator.writeStringField("photo", object.getPhoto());
    }
    if (object.getHotel_name() != null) {
      jsonGenerator.writeStringField("hotel_name", object.getHotel_name());
    }
    if (object.getCreated_at() != null) {
      jsonGenerator.writeStringField("created_at", object.getCreated_at());
    }
    if (object.getNextShareReward() != null) {
      jsonGenerator.writeStringField("nextShareReward", object.getNextShareReward());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
