/*
 * Converts ForgotReponse to and from JSON using Jackson's streaming parser and generator. The
 * class adds no fields of its own. So parse only walks the top-level object and hands each field
 * to the QlifeResponse mapper, and serialize wraps that mapper's output in a single object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ForgotReponse$$JsonObjectMapper extends JsonMapper<ForgotReponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);

  public ForgotReponse parse(JsonParser jsonParser) throws java.io.IOException {
    ForgotReponse instance = new ForgotReponse();
    // On a fresh parser the current token is still null, so one step is needed to reach the
    // opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or an array here yields null instead of an instance. skipChildren consumes a
    // whole array so the parser stays in step with the input.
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

  public void parseField(ForgotReponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  public void serialize(ForgotReponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Passing false stops the parent from opening a second object, so its fields land inside the
    // one started here.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
