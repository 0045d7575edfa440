/*
 * Converts Domain to and from JSON with Jackson's streaming API, in the same walk as the
 * CreditData mapper. parse checks that it has an object, feeds each key to parseField and skips
 * nested values it did not read. String fields and the boxed LimitDailyRewards stay null when
 * absent, while the primitive monthly flag and both maxima keep false and 0. serialize omits null
 * strings and a null daily flag but writes the three primitive fields every time.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Domain$$JsonObjectMapper extends JsonMapper<Domain> {
  public Domain parse(JsonParser jsonParser) throws IOException {
    Domain instance = new Domain();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object is skipped and returns null instead of an empty Domain.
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

  public void parseField(Domain instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    } else if ("IRDomain".equals(fieldName)) {
      instance.setIrDomain(jsonParser.getValueAsString(null));
    } else if ("LimitDailyRewards".equals(fieldName)) {
      // JSON null keeps the flag null, so "not sent" and "false" stay apart. Any other token is
      // read as a boolean: true, the string "true", or a number other than 0 gives true.
      instance.setLimitDailyRewards(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null);
    } else if ("LimitMonthlyRewards".equals(fieldName)) {
      // The primitive flag has no null, so JSON null or a value that cannot be read as a boolean
      // gives false.
      instance.setLimitMonthlyRewards(jsonParser.getValueAsBoolean());
    } else if ("MaxDailyRewards".equals(fieldName)) {
      // getValueAsInt gives 0 for null or unparsable values. A numeric string such as "30" gives
      // 30.
      instance.setMaxDailyRewards(jsonParser.getValueAsInt());
    } else if ("MaxMonthlyRewards".equals(fieldName)) {
      instance.setMaxMonthlyRewards(jsonParser.getValueAsInt());
    } else if ("PCDomain".equals(fieldName)) {
      instance.setPcDomain(jsonParser.getValueAsString(null));
    } else if ("useTermLink".equals(fieldName)) {
      instance.setUseTermLink(jsonParser.getValueAsString(null));
    } else if ("WebviewDomain".equals(fieldName)) {
      instance.setWebViewDomain(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(Domain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    if (object.getIrDomain() != null) {
      jsonGenerator.writeStringField("IRDomain", object.getIrDomain());
    }
    // Omitted when null, so a missing flag stays missing after a round trip.
    if (object.getLimitDailyRewards() != null) {
      jsonGenerator.writeBooleanField("LimitDailyRewards", object.getLimitDailyRewards());
    }
    // Primitives are always written, so an unset Domain still emits false, 0 and 0.
    jsonGenerator.writeBooleanField("LimitMonthlyRewards", object.isLimitMonthlyRewards());
    jsonGenerator.writeNumberField("MaxDailyRewards", object.getMaxDailyRewards());
    jsonGenerator.writeNumberField("MaxMonthlyRewards", object.getMaxMonthlyRewards());
    if (object.getPcDomain() != null) {
      jsonGenerator.writeStringField("PCDomain", object.getPcDomain());
    }
    if (object.getUseTermLink() != null) {
      jsonGenerator.writeStringField("useTermLink", object.getUseTermLink());
    }
    if (object.getWebViewDomain() != null) {
      jsonGenerator.writeStringField("WebviewDomain", object.getWebViewDomain());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
