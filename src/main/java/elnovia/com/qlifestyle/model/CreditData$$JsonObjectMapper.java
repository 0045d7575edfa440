/*
 * Converts CreditData to and from JSON through Jackson's streaming parser and generator. parse
 * walks one object and hands each key to parseField, which fills message, url and the PointLedger
 * list and ignores unknown keys. Each list element is delegated to the PointLedge mapper.
 * serialize writes the same keys back and leaves out null values.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreditData$$JsonObjectMapper extends JsonMapper<CreditData> {
  /**
   * Looked up once and shared by parse and serialize for the PointLedger elements.
   */
  private static final JsonMapper<PointLedge> ELNOVIA_COM_QLIFESTYLE_MODEL_POINTLEDGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(PointLedge.class);

  public CreditData parse(JsonParser jsonParser) throws IOException {
    CreditData instance = new CreditData();
    // A fresh parser has no current token yet, so it is advanced once. A nested call already sits
    // on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as null or an array, is skipped whole and yields null
    // instead of an empty CreditData.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser may still sit on the start of an unread nested value, such as
      // an unknown key holding an object. skipChildren moves to its end so the next nextToken
      // lands on the following key. For scalars it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(CreditData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    } else if ("PointLedger".equals(fieldName)) {
      // A value that is not an array, including JSON null, sets the list to null rather than to an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PointLedge> collection1 = new ArrayList<PointLedge>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_POINTLEDGE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setPointLedger(collection1);
      } else {
        instance.setPointLedger(null);
      }
    }
  }

  public void serialize(CreditData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    // Null list elements are dropped on write, so the list [a, null, b] is written as two objects.
    List<PointLedge> lista = object.getPointLedger();
    if (lista != null) {
      jsonGenerator.writeFieldName("PointLedger");
      jsonGenerator.writeStartArray();
        for (PointLedge object1 : lista) {
            if (object1 != null) {
                ELNOVIA_COM_QLIFESTYLE_MODEL_POINTLEDGE__JSONOBJECTMAPPER.serialize(object1, jsonGenerator, true);
            }
        }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
