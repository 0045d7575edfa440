/*
 * Maps CreateTestimonialRequest to and from a single JSON object that also holds QLifeRequest's
 * fields. parse walks the object's keys and parseField sets the five string fields by key, handing
 * every other key to the QLifeRequest mapper. serialize writes the non-null strings first and then
 * lets the parent mapper append its fields without opening a new object.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class CreateTestimonialRequest$$JsonObjectMapper extends JsonMapper<CreateTestimonialRequest> {
  /**
   * Shared mapper for the inherited QLifeRequest fields, used by both parseField and serialize.
   */
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public CreateTestimonialRequest parse(JsonParser jsonParser) throws java.io.IOException {
    CreateTestimonialRequest instance = new CreateTestimonialRequest();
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

  public void parseField(CreateTestimonialRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("title".equals(fieldName)) {
      instance.setTitle(jsonParser.getValueAsString(null));
    } else if ("content".equals(fieldName)) {
      instance.setContent(jsonParser.getValueAsString(null));
    } else if ("hotelName".equals(fieldName)) {
      // This key is "hotelName", not the "hotel_name" that Testimonial reads, so a value is
      // matched only under the exact camelCase spelling.
      instance.setHotelName(jsonParser.getValueAsString(null));
    } else if ("category".equals(fieldName)) {
      instance.setCategory(jsonParser.getValueAsString(null));
    } else if ("contractNumber".equals(fieldName)) {
      instance.setContractNumber(jsonParser.getValueAsString(null));
    } else {
      // Because the own keys are tested first, the parent mapper sees only keys outside these
      // five.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(CreateTestimonialRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getContent() != null) {
      jsonGenerator.writeStringField("content", object.getContent());
    }
    if (object.getHotelName() != null) {
      jsonGenerator.writeStringField("hotelName", object.getHotelName());
    }
    if (object.getCategory() != null) {
      jsonGenerator.writeStringField("category", object.getCategory());
    }
    if (object.getContractNumber() != null) {
      jsonGenerator.writeStringField("contractNumber", object.getContractNumber());
    }
    // Called after the own fields and before the closing brace, so with writeStartAndEnd false the
    // caller gets just the combined fields to place inside its own object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
