/*
 * Reads and writes the JSON body of a DeleteTestimonialImgRequest through Jackson's streaming API.
 * Only the "url" key is handled here. Every other key, and every inherited field on output, goes
 * to the shared QLifeRequest mapper, so the subclass and base fields end up in one flat JSON
 * object.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class DeleteTestimonialImgRequest$$JsonObjectMapper extends JsonMapper<DeleteTestimonialImgRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public DeleteTestimonialImgRequest parse(JsonParser jsonParser) throws java.io.IOException {
    DeleteTestimonialImgRequest instance = new DeleteTestimonialImgRequest();
    // A parser that has not been read yet sits on no token, so it is stepped once onto the first
    // one.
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
      // If a value was an object or array that parseField did not read, this skips past it so the
      // loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(DeleteTestimonialImgRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(DeleteTestimonialImgRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
