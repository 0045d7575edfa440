/*
 * Reads and writes CreateItiRequest as one flat JSON object that merges its own keys with those of
 * QLifeRequest. parseField checks the five own keys first and passes any other key to the
 * QLifeRequest mapper, so a key name shared with the parent would go to this class. serialize
 * writes the own fields, then asks the parent mapper to add its fields into the same open object.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class CreateItiRequest$$JsonObjectMapper extends JsonMapper<CreateItiRequest> {
  /**
   * Obtained through LoganSquare.mapperFor and shared by all calls; it handles the inherited
   * fields in both directions.
   */
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public CreateItiRequest parse(JsonParser jsonParser) throws java.io.IOException {
    CreateItiRequest instance = new CreateItiRequest();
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

  public void parseField(CreateItiRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("time".equals(fieldName)) {
      instance.setTime(jsonParser.getValueAsString(null));
    } else if ("itineraryId".equals(fieldName)) {
      instance.setItineraryId(jsonParser.getValueAsInt());
    } else if ("hotel_id".equals(fieldName)) {
      instance.setHotelId(jsonParser.getValueAsInt());
    } else {
      // Keys outside the five above reach the parent mapper, which may set inherited fields or
      // ignore the key.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(CreateItiRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getTime() != null) {
      jsonGenerator.writeStringField("time", object.getTime());
    }
    // itineraryId and hotel_id are always written, as 0 when unset, unlike the strings above.
    jsonGenerator.writeNumberField("itineraryId", object.getItineraryId());
    jsonGenerator.writeNumberField("hotel_id", object.getHotelId());
    // false stops the parent from opening and closing its own object, so its fields land inside
    // this one, after the own fields.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
