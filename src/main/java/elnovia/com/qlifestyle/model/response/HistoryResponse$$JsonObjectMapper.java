/*
 * Converts HistoryResponse to and from JSON. parse walks the top-level object and passes each
 * field name to parseField. parseField reads "data" as a list of History through the History
 * mapper and sends every other name to the QlifeResponse mapper. serialize writes "data" first and
 * then the shared fields into the same object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.model.History;

public final class HistoryResponse$$JsonObjectMapper extends JsonMapper<HistoryResponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  private static final JsonMapper<History> ELNOVIA_COM_QLIFESTYLE_MODEL_HISTORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(History.class);

  public HistoryResponse parse(JsonParser jsonParser) throws java.io.IOException {
    HistoryResponse instance = new HistoryResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a field name, steps onto its value and lets parseField read it.
    // skipChildren then jumps past any object or array left unread, such as an unknown nested
    // field.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(HistoryResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // A JSON null or any non-array value sets data to null rather than an empty list, while []
      // gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<History> collection1 = new ArrayList<History>();
        // Each nextToken lands on an element's first token, and the History mapper reads that
        // element through to its end before the next check.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_HISTORY__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setData(collection1);
      } else {
        instance.setData(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(HistoryResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<History> lslocaldata = object.getData();
    if (lslocaldata != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (History element : lslocaldata) {
        // Null entries are dropped on output, so a list of three with one null writes an array of
        // two objects.
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_HISTORY__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
