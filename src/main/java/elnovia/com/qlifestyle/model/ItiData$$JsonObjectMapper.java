/*
 * Converts ItiData to and from JSON for the LoganSquare library, and hands each element of the
 * "data" array to the shared Itinerary mapper. parse checks that it is at an object, then reads
 * one field at a time: it reads the name, moves to the value and passes it to parseField.
 * serialize writes the same three keys and leaves out any that are null.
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

public final class ItiData$$JsonObjectMapper extends JsonMapper<ItiData> {
  /**
   * Looked up once when the class loads and reused for every array element, both when reading and
   * when writing.
   */
  private static final JsonMapper<Itinerary> ITINERARY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Itinerary.class);

  @Override
  public ItiData parse(JsonParser jsonParser) throws IOException {
    ItiData instance = new ItiData();
    // A parser that has not started yet has no current token, so it is advanced once before the
    // object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For a non-object value such as null, a string or an array, that value is skipped and null is
    // returned instead of an empty ItiData.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value that parseField did not read, such as an object under an unknown
      // key, so the next token is the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ItiData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      // Each element is parsed by the Itinerary mapper, and whatever it returns is added to the
      // list in order; an empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Itinerary> collection1 = new ArrayList<Itinerary>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Itinerary object2 = ITINERARY__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(object2);
        }
        instance.setData(collection1);
      } else {
        // Any value that is not an array, including JSON null or a lone object, sets the list to
        // null rather than an empty one.
        instance.setData((List<Itinerary>) null);
      }
    } else if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ItiData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Itinerary> lslocaldata = object.getData();
    if (lslocaldata != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (Itinerary element : lslocaldata) {
        // Null elements are left out, so a list such as [a, null, b] is written back as a two-item
        // array.
        if (element != null) {
          ITINERARY__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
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
