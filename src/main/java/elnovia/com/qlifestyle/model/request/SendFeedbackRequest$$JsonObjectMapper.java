/*
 * Reads and writes SendFeedbackRequest JSON with three string keys of its own: "email", "feedback"
 * and "rating". Other keys, and the base fields, go to the QLifeRequest mapper. Serialize writes
 * the three in that order when non-null, then the base fields inside the same object.
 */
package elnovia.com.qlifestyle.model.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class SendFeedbackRequest$$JsonObjectMapper extends JsonMapper<SendFeedbackRequest> {
  private static final JsonMapper<QLifeRequest> parentObjectMapper = LoganSquare.mapperFor(QLifeRequest.class);

  public SendFeedbackRequest parse(JsonParser jsonParser) throws java.io.IOException {
    SendFeedbackRequest instance = new SendFeedbackRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends at the object's END_OBJECT; because skipChildren runs after every value,
    // nested objects or arrays under any key are passed over whole.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(SendFeedbackRequest instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("feedback".equals(fieldName)) {
      instance.setFeedback(jsonParser.getValueAsString(null));
    } else if ("rating".equals(fieldName)) {
      // Rating is read as a string: a JSON number such as 4 is converted to "4" by
      // getValueAsString.
      instance.setRating(jsonParser.getValueAsString(null));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(SendFeedbackRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("email", object.getEmail());
    }
    if (object.getFeedback() != null) {
      jsonGenerator.writeStringField("feedback", object.getFeedback());
    }
    // Written with writeStringField, so a rating read from the number 4 goes back out as the
    // string "4".
    if (object.getRating() != null) {
      jsonGenerator.writeStringField("rating", object.getRating());
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
