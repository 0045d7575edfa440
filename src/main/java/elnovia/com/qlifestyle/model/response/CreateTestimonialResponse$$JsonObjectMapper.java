/*
 * Parses and writes CreateTestimonialResponse JSON. The "data" key becomes a nested
 * CreateTestimonial through that type's own mapper, and every other key falls through to the
 * QlifeResponse mapper. On output the data object is written first, then the inherited fields, all
 * within one pair of braces.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.CreateTestimonial;

public final class CreateTestimonialResponse$$JsonObjectMapper extends JsonMapper<CreateTestimonialResponse> {
  
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  /**
   * Mapper for the nested data object, looked up once when the class loads.
   */
  private static final JsonMapper<CreateTestimonial> ELNOVIA_COM_QLIFESTYLE_MODEL_CREATETESTIMONIAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(CreateTestimonial.class);

  public CreateTestimonialResponse parse(JsonParser jsonParser) throws java.io.IOException {
    CreateTestimonialResponse instance = new CreateTestimonialResponse();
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
      // After parseField has read a nested data object, the parser sits on its closing brace and
      // this does nothing; for an object or array value under an unknown key it skips the whole
      // value.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(CreateTestimonialResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      instance.setData(ELNOVIA_COM_QLIFESTYLE_MODEL_CREATETESTIMONIAL__JSONOBJECTMAPPER.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(CreateTestimonialResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      // true here because the nested object needs its own braces, unlike the parent call below,
      // which shares this object's braces.
      ELNOVIA_COM_QLIFESTYLE_MODEL_CREATETESTIMONIAL__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
