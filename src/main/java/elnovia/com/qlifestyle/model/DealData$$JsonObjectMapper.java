/*
 * Turns a DealData response to and from JSON. parse reads top-level fields. parseField treats
 * "data" as an array whose items it hands one by one to the Deal mapper, and it reads "message"
 * and "url" as text. serialize mirrors this and writes the array through the same Deal mapper.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class DealData$$JsonObjectMapper extends JsonMapper<DealData> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call for each list
   * element.
   */
  private static final JsonMapper<Deal> ELNOVIA_COM_QLIFESTYLE_MODEL_DEAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(Deal.class);

  public DealData parse(JsonParser jsonParser) throws java.io.IOException {
    DealData instance = new DealData();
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

  public void parseField(DealData instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // "data" must be an array. Any other value, including null or a single object, sets the list
      // to null, while an empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Deal> collection1 = new ArrayList<Deal>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Deal's parse starts on the item's first token and leaves the parser on its END_OBJECT,
          // so nextToken reaches the next item or END_ARRAY. A null item adds null to the list.
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_DEAL__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setData(collection1);
      } else {
        instance.setData(null);
      }
    } else if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(DealData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Deal> lslocaldata = object.getData();
    if (lslocaldata != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (Deal element : lslocaldata) {
        // Null entries are dropped, so a list holding a deal and a null is written as a
        // one-element array.
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_DEAL__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
