/*
 * Maps PointLedge to and from JSON through its one numeric key "Amount". parse walks the object
 * and passes each key to parseField; serialize always writes the amount, 0 included.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PointLedge$$JsonObjectMapper extends JsonMapper<PointLedge> {

  public PointLedge parse(JsonParser jsonParser) throws java.io.IOException {
    PointLedge instance = new PointLedge();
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

  public void parseField(PointLedge instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // The match is case-sensitive, so a key spelled "amount" is ignored and the amount stays 0.
    if ("Amount".equals(fieldName)) {
      // The value is read as a double and narrowed to float, so digits beyond float precision are
      // lost, e.g. 12.345678901 is stored as about 12.345679; non-numeric values give 0.
      instance.setAmount((float) jsonParser.getValueAsDouble());
    }
  }

  public void serialize(PointLedge object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("Amount", object.getAmount());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
