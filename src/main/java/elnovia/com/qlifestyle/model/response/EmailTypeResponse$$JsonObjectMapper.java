/*
 * Reads and writes EmailTypeResponse JSON, whose "data" key holds an array of EmailType objects.
 * parseField builds a list by running the EmailType mapper on each array element and hands other
 * keys to the QlifeResponse mapper. serialize writes the list as an array, then the inherited
 * fields, all inside one object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.EmailType;

public final class EmailTypeResponse$$JsonObjectMapper extends JsonMapper<EmailTypeResponse> {
  
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  private static final JsonMapper<EmailType> ELNOVIA_COM_QLIFESTYLE_MODEL_EMAILTYPE__JSONOBJECTMAPPER = LoganSquare.mapperFor(EmailType.class);

  public EmailTypeResponse parse(JsonParser jsonParser) throws java.io.IOException {
    EmailTypeResponse instance = new EmailTypeResponse();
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

  public void parseField(EmailTypeResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // Only a JSON array fills the list. A null, a single object or any other value sets data to
      // null, and an object value is then skipped by the loop in parse.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          java.util.ArrayList<EmailType> list = new java.util.ArrayList<EmailType>();
          // Each nextToken moves onto the next element's first token, which the EmailType mapper
          // then reads. An empty array [] yields an empty list, not null.
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            list.add(ELNOVIA_COM_QLIFESTYLE_MODEL_EMAILTYPE__JSONOBJECTMAPPER.parse(jsonParser));
          }
          instance.setData(list);
      } else {
        instance.setData(null);
      }
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(EmailTypeResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.util.List<EmailType> data = object.getData();
    // A null list leaves the key out entirely, while an empty list writes "data":[].
    if (data != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (EmailType type : data) {
        // Null entries are dropped, so [a, null, b] is written as a two-element array.
        if (type != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_EMAILTYPE__JSONOBJECTMAPPER.serialize(type, jsonGenerator, true);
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
