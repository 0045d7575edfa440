/*
 * Converts ListHistoryRequest objects to and from JSON through LoganSquare. The class adds no
 * fields of its own, so parse walks each key/value pair and passes every one to the QLifeRequest
 * mapper. serialize lets that same mapper write its fields inside the braces opened here.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ListHistoryRequest$$JsonObjectMapper extends JsonMapper<ListHistoryRequest> {
  
  /**
   * Resolved once when the class loads and shared by all calls, because every field is delegated
   * to it.
   */
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public ListHistoryRequest parse(JsonParser jsonParser) throws java.io.IOException {
    ListHistoryRequest instance = new ListHistoryRequest();
    // A fresh parser has no current token yet, so one is read to reach the opening brace; a parser
    // already positioned on a value is left where it is.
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
      // If the value was an object or array that parseField did not consume, this jumps to its
      // closing token so the next nextToken lands on the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(ListHistoryRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  public void serialize(ListHistoryRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
