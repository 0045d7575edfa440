/*
 * Maps DealResponse to and from JSON. The "data" key holds a nested object handled by the DealData
 * mapper, and other keys go to the QlifeResponse mapper. On output the nested object is written
 * first, then the parent's fields in the same outer object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.DealData;

public final class DealResponse$$JsonObjectMapper extends JsonMapper<DealResponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  /**
   * Mapper for the nested payload, resolved once through LoganSquare when this class loads.
   */
  private static final JsonMapper<DealData> ELNOVIA_COM_QLIFESTYLE_MODEL_DEALDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(DealData.class);

  public DealResponse parse(JsonParser jsonParser) throws java.io.IOException {
    DealResponse instance = new DealResponse();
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

  public void parseField(DealResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // The parser is already on the value's first token, which is where the nested mapper's parse
      // starts reading.
      instance.setData(ELNOVIA_COM_QLIFESTYLE_MODEL_DEALDATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(DealResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      // The key is written here and the nested mapper is told to write its own braces, giving
      // "data":{...}. A null data leaves the key out entirely.
      jsonGenerator.writeFieldName("data");
      ELNOVIA_COM_QLIFESTYLE_MODEL_DEALDATA__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
