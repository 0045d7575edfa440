/*
 * Converts ShareDealData to and from JSON for LoganSquare. parse reads one field at a time and
 * ignores keys it does not know. The two savings counters are read as ints, and all other fields
 * are read as strings. serialize always writes both counters, but writes each string field only
 * when it is not null.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ShareDealData$$JsonObjectMapper extends JsonMapper<ShareDealData> {
  @Override
  public ShareDealData parse(JsonParser jsonParser) throws IOException {
    ShareDealData instance = new ShareDealData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A root value that is not an object is skipped, and null is returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values under unknown keys, so the next loop step reads a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ShareDealData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("dailySavingBalance".equals(fieldName)) {
      // getValueAsInt converts where it can (for example, "12" or 12.7 both become 12) and falls
      // back to 0 for null or non-numeric text.
      instance.setDailySavingBalance(jsonParser.getValueAsInt());
    } else if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    } else if ("monthlySavingBalance".equals(fieldName)) {
      instance.setMonthlySavingBalance(jsonParser.getValueAsInt());
    } else if ("savingBalance".equals(fieldName)) {
      // Unlike the daily and monthly counters, savingBalance stays a string, so a value such as
      // 1500 arrives as "1500".
      instance.setSavingBalance(jsonParser.getValueAsString(null));
    } else if ("url_share".equals(fieldName)) {
      instance.setUrlShare(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ShareDealData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The int counters have no null state, so they are always written; an absent key therefore
    // comes back out as 0.
    jsonGenerator.writeNumberField("dailySavingBalance", object.getDailySavingBalance());
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    jsonGenerator.writeNumberField("monthlySavingBalance", object.getMonthlySavingBalance());
    if (object.getSavingBalance() != null) {
      jsonGenerator.writeStringField("savingBalance", object.getSavingBalance());
    }
    if (object.getUrlShare() != null) {
      jsonGenerator.writeStringField("url_share", object.getUrlShare());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
