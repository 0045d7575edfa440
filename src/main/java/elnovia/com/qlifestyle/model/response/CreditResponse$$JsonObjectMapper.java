/*
 * Converts CreditResponse to and from JSON. parseField routes "data" to the CreditData mapper,
 * "formatCurrentDate" to a plain string, and every other key to the QlifeResponse mapper.
 * serialize writes these two fields, when set, before the parent's fields inside the same braces.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.CreditData;

public final class CreditResponse$$JsonObjectMapper extends JsonMapper<CreditResponse> {
  
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  /**
   * Shared mapper for the nested CreditData object, resolved once at class load.
   */
  private static final JsonMapper<CreditData> ELNOVIA_COM_QLIFESTYLE_MODEL_CREDITDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(CreditData.class);

  public CreditResponse parse(JsonParser jsonParser) throws java.io.IOException {
    CreditResponse instance = new CreditResponse();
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

  public void parseField(CreditResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      instance.setData(ELNOVIA_COM_QLIFESTYLE_MODEL_CREDITDATA__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("formatCurrentDate".equals(fieldName)) {
      instance.setFormatCurrentDate(jsonParser.getValueAsString(null));
    } else {
      // Keys that neither branch knows, including misspelled ones, are passed up rather than
      // rejected here.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(CreditResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getData() != null) {
      jsonGenerator.writeFieldName("data");
      ELNOVIA_COM_QLIFESTYLE_MODEL_CREDITDATA__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
    }
    // Example: with data null and formatCurrentDate "x", the output is {"formatCurrentDate":"x"
    // followed by the parent's fields}.
    if (object.getFormatCurrentDate() != null) {
      jsonGenerator.writeStringField("formatCurrentDate", object.getFormatCurrentDate());
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
