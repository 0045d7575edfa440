/*
 * Reads and writes ShareTestimonialRequest JSON. The integer "testimonialId" key is handled here;
 * all other keys, plus the inherited fields on output, go through the QLifeRequest mapper.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ShareTestimonialRequest$$JsonObjectMapper extends JsonMapper<ShareTestimonialRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public ShareTestimonialRequest parse(JsonParser jsonParser) throws java.io.IOException {
    ShareTestimonialRequest instance = new ShareTestimonialRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each iteration consumes one key/value pair. After parseField, skipChildren leaves the parser
    // past any nested object or array, so the next nextToken yields a field name or the end brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(ShareTestimonialRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("testimonialId".equals(fieldName)) {
      // getValueAsInt() turns "7" into 7 and returns 0 for JSON null or text that is not a number.
      instance.setTestimonialId(jsonParser.getValueAsInt());
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(ShareTestimonialRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Always emitted, so an unset id is sent as 0.
    jsonGenerator.writeNumberField("testimonialId", object.getTestimonialId());
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
