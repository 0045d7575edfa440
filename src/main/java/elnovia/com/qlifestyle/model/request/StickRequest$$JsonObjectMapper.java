/*
 * Reads and writes StickRequest JSON by deferring every key to the QLifeRequest mapper, since
 * StickRequest declares no fields itself.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class StickRequest$$JsonObjectMapper extends JsonMapper<StickRequest> {
  
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public StickRequest parse(JsonParser jsonParser) throws java.io.IOException {
    StickRequest instance = new StickRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as an array or a literal null, yields null; skipChildren
    // consumes a whole array so the parser stays balanced for its caller.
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

  public void parseField(StickRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  /**
   * writeStartAndEnd is false when a caller embedding this object has already opened the braces.
   */
  public void serialize(StickRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Passing false keeps the parent from opening a second object, so its fields land inside this
    // one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
