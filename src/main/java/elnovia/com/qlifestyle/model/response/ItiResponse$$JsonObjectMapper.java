/*
 * Maps ItiResponse to and from JSON by handling the "data" key itself and leaving all other keys
 * to the QlifeResponse mapper. parse walks the object's keys, and parseField sends "data" to the
 * ItiData mapper, which reads the nested object in place. serialize writes data, when non-null, as
 * a nested object before the inherited fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.ItiData;

public final class ItiResponse$$JsonObjectMapper extends JsonMapper<ItiResponse> {
  
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  /**
   * Mapper for the nested ItiData value, resolved once at class load and reused for both
   * directions.
   */
  private static final JsonMapper<ItiData> ELNOVIA_COM_QLIFESTYLE_MODEL_ITIDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ItiData.class);

  public ItiResponse parse(JsonParser jsonParser) throws java.io.IOException {
    ItiResponse instance = new ItiResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A top-level value that is not an object produces null instead of a partly filled instance.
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

  public void parseField(ItiResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // The nested mapper is called with the parser already on the value's first token, and its
      // result is stored unchanged.
      instance.setData(ELNOVIA_COM_QLIFESTYLE_MODEL_ITIDATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(ItiResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      // The nested call passes true so ItiData gets its own braces under the "data" key.
      ELNOVIA_COM_QLIFESTYLE_MODEL_ITIDATA__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
