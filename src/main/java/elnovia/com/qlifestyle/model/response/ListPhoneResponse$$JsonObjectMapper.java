/*
 * Converts ListPhoneResponse to and from JSON. Field names go one at a time to parseField.
 * parseField turns a "data" array into PhoneNumber objects through their mapper and leaves every
 * other name to the QlifeResponse mapper. Output puts "data" ahead of the error, code, message and
 * url fields.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.model.PhoneNumber;

public final class ListPhoneResponse$$JsonObjectMapper extends JsonMapper<ListPhoneResponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  private static final JsonMapper<PhoneNumber> ELNOVIA_COM_QLIFESTYLE_MODEL_PHONENUMBER__JSONOBJECTMAPPER = LoganSquare.mapperFor(PhoneNumber.class);

  public ListPhoneResponse parse(JsonParser jsonParser) throws java.io.IOException {
    ListPhoneResponse instance = new ListPhoneResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, for example a bare array or null, returns null, and the whole
    // value is skipped.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves over any nested object or array that parseField did not consume, so the next
      // nextToken lands on a field name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(ListPhoneResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // Only an actual array fills data; "data": null, a string or an object all leave it null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<PhoneNumber> collection1 = new ArrayList<PhoneNumber>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_PHONENUMBER__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setData(collection1);
      } else {
        instance.setData(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(ListPhoneResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<PhoneNumber> lslocaldata = object.getData();
    if (lslocaldata != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (PhoneNumber element : lslocaldata) {
        // A null PhoneNumber is left out, so the written array can be shorter than the list.
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_PHONENUMBER__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // The shared fields are written after "data", inside the same object, because false tells the
    // parent not to open its own.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
