/*
 * Converts User objects to and from JSON with a streaming Jackson parser and generator, using
 * LoganSquare's mapper contract. parse checks that the input is an object and then walks it key by
 * key, passing each value to parseField. parseField stores the value through the matching User
 * setter and leaves unknown keys alone. serialize writes the same keys back through User's
 * getters. Both directions hand the nested "PrimaryPerson" object to one shared PrimaryPerson
 * mapper, so the two methods must list the same keys to round-trip.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class User$$JsonObjectMapper extends JsonMapper<User> {
  /**
   * Looked up once, when the class is initialised, and reused by both parseField and serialize for
   * the nested PrimaryPerson value.
   */
  private static final JsonMapper<PrimaryPerson> ELNOVIA_COM_QLIFESTYLE_MODEL_PRIMARYPERSON__JSONOBJECTMAPPER = LoganSquare.mapperFor(PrimaryPerson.class);

  @Override
  public User parse(JsonParser jsonParser) throws IOException {
    User instance = new User();
    // A fresh parser has not read any token yet, so it is moved once to reach the opening brace. A
    // parser already resting on a value, as when this mapper is called for a nested object, is
    // used where it stands.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, array or scalar is skipped as a whole and the method returns null rather than
    // an empty User, so callers must handle null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token, and the nextToken below moves onto that field's
    // value before dispatch.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keys that parseField does not match may have object or array values. This skips past them
      // so the next nextToken lands on the following key. After a scalar, or an array or object
      // already read to its end, it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Keys are matched exactly and case-sensitively, and keys absent from the JSON keep the defaults
   * from new User(). Jackson's getValueAsString(null) returns null for a JSON null or an object.
   * getValueAsInt returns 0 when the value can't be converted, so "12" gives 12 but null or "abc"
   * gives 0. getValueAsBoolean likewise falls back to false.
   */
  @Override
  public void parseField(User instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("ContractNumber".equals(fieldName)) {
      instance.setContractNumber(jsonParser.getValueAsString(null));
    } else if ("CurrentPointBalance".equals(fieldName)) {
      instance.setCurrentPointBalance(jsonParser.getValueAsInt());
    } else if ("DateCreated".equals(fieldName)) {
      instance.setDateCreated(jsonParser.getValueAsString(null));
    } else if ("Email".equals(fieldName)) {
      instance.setEmail(jsonParser.getValueAsString(null));
    } else if ("ExpirationDate".equals(fieldName)) {
      instance.setExpirationDate(jsonParser.getValueAsString(null));
    } else if ("LimitDailyRewards".equals(fieldName)) {
      instance.setLimitDailyRewards(jsonParser.getValueAsInt());
    } else if ("LimitMonthlyRewards".equals(fieldName)) {
      instance.setLimitMonthlyRewards(jsonParser.getValueAsInt());
    } else if ("MaxDailyRewards".equals(fieldName)) {
      instance.setMaxDailyRewards(jsonParser.getValueAsInt());
    } else if ("MaxMonthlyRewards".equals(fieldName)) {
      instance.setMaxMonthlyRewards(jsonParser.getValueAsInt());
    } else if ("OtherID".equals(fieldName)) {
      instance.setOtherID(jsonParser.getValueAsString(null));
    } else if ("Reason".equals(fieldName)) {
      instance.setReason(jsonParser.getValueAsString(null));
    } else if ("Status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsString(null));
    } else if ("TNCIR".equals(fieldName)) {
      instance.setTNCIR(jsonParser.getValueAsString(null));
    } else if ("TNCPC".equals(fieldName)) {
      instance.setTNCPC(jsonParser.getValueAsString(null));
    } else if ("UserID".equals(fieldName)) {
      instance.setUserID(jsonParser.getValueAsInt());
    } else if ("VacationClubId".equals(fieldName)) {
      instance.setVacationClubId(jsonParser.getValueAsInt());
    } else if ("all_date".equals(fieldName)) {
      // Each array element is read as text, so [1,"a"] becomes ["1","a"] and a JSON null element
      // becomes a null entry.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item1;
          item1 = jsonParser.getValueAsString(null);
          collection1.add(item1);
        }
        instance.setAllDate(collection1);
      } else {
        // Any non-array value, including a JSON null, replaces User's default empty list with
        // null.
        instance.setAllDate(null);
      }
    } else if ("dailySavingBalance".equals(fieldName)) {
      instance.setDailySavingBalance(jsonParser.getValueAsInt());
    } else if ("message".equals(fieldName)) {
      // Here and for "url" and "type_login" the JSON key differs from the property name, so
      // serialize has to use the same three keys.
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    } else if ("date_index".equals(fieldName)) {
      instance.setDateIndex(jsonParser.getValueAsInt());
    } else if ("date_reward".equals(fieldName)) {
      instance.setDateReward(jsonParser.getValueAsInt());
    } else if ("first_time".equals(fieldName)) {
      instance.setFirstTime(jsonParser.getValueAsBoolean());
    } else if ("monthlySavingBalance".equals(fieldName)) {
      instance.setMonthlySavingBalance(jsonParser.getValueAsInt());
    } else if ("newFormatExpiredDate".equals(fieldName)) {
      instance.setNewFormatExpiredDate(jsonParser.getValueAsString(null));
    } else if ("newReformatExpiredDate".equals(fieldName)) {
      instance.setNewReformatExpiredDate(jsonParser.getValueAsString(null));
    } else if ("passWord".equals(fieldName)) {
      instance.setPassWord(jsonParser.getValueAsString(null));
    } else if ("PrimaryPerson".equals(fieldName)) {
      // The parser already rests on the value's first token, so the nested parse starts from it
      // without advancing. The skipChildren in parse then has nothing left to skip.
      instance.setPrimaryPerson(ELNOVIA_COM_QLIFESTYLE_MODEL_PRIMARYPERSON__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("savingBalance".equals(fieldName)) {
      instance.setSavingBalance(jsonParser.getValueAsString(null));
    } else if ("tnc_check".equals(fieldName)) {
      instance.setTncCheck(jsonParser.getValueAsInt());
    } else if ("tokenLogin".equals(fieldName)) {
      instance.setTokenLogin(jsonParser.getValueAsString(null));
    } else if ("type_login".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    }
  }

  /**
   * When writeStartAndEnd is false, only the fields are written, so a caller can place them inside
   * an object it has opened itself. Reference values that are null are omitted rather than written
   * as JSON null, while int and boolean values are always written.
   */
  @Override
  public void serialize(User object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getContractNumber() != null) {
      jsonGenerator.writeStringField("ContractNumber", object.getContractNumber());
    }
    jsonGenerator.writeNumberField("CurrentPointBalance", object.getCurrentPointBalance());
    if (object.getDateCreated() != null) {
      jsonGenerator.writeStringField("DateCreated", object.getDateCreated());
    }
    if (object.getEmail() != null) {
      jsonGenerator.writeStringField("Email", object.getEmail());
    }
    if (object.getExpirationDate() != null) {
      jsonGenerator.writeStringField("ExpirationDate", object.getExpirationDate());
    }
    jsonGenerator.writeNumberField("LimitDailyRewards", object.getLimitDailyRewards());
    jsonGenerator.writeNumberField("LimitMonthlyRewards", object.getLimitMonthlyRewards());
    jsonGenerator.writeNumberField("MaxDailyRewards", object.getMaxDailyRewards());
    jsonGenerator.writeNumberField("MaxMonthlyRewards", object.getMaxMonthlyRewards());
    if (object.getOtherID() != null) {
      jsonGenerator.writeStringField("OtherID", object.getOtherID());
    }
    if (object.getReason() != null) {
      jsonGenerator.writeStringField("Reason", object.getReason());
    }
    if (object.getStatus() != null) {
      jsonGenerator.writeStringField("Status", object.getStatus());
    }
    if (object.getTNCIR() != null) {
      jsonGenerator.writeStringField("TNCIR", object.getTNCIR());
    }
    if (object.getTNCPC() != null) {
      jsonGenerator.writeStringField("TNCPC", object.getTNCPC());
    }
    jsonGenerator.writeNumberField("UserID", object.getUserID());
    jsonGenerator.writeNumberField("VacationClubId", object.getVacationClubId());


    // A null list leaves out the key entirely. Null items inside the list are dropped, so
    // ["a",null,"b"] is written as ["a","b"] and reads back with two items instead of three.
    List<String> lslist = object.getAllDate();
    if (lslist != null) {
      jsonGenerator.writeFieldName("all_date");
      jsonGenerator.writeStartArray();

      for (String lslistItem : lslist) {
        if (lslistItem != null) {
            jsonGenerator.writeString(lslistItem);
        }
      }

      jsonGenerator.writeEndArray();
    }


    jsonGenerator.writeNumberField("dailySavingBalance", object.getDailySavingBalance());
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    jsonGenerator.writeNumberField("date_index", object.getDateIndex());
    jsonGenerator.writeNumberField("date_reward", object.getDateReward());
    // isFirstTime can change the User: if tnc_check is 1 it sets firstTime to true, so this writes
    // true even when the stored flag was false.
    jsonGenerator.writeBooleanField("first_time", object.isFirstTime());
    jsonGenerator.writeNumberField("monthlySavingBalance", object.getMonthlySavingBalance());
    if (object.getNewFormatExpiredDate() != null) {
      jsonGenerator.writeStringField("newFormatExpiredDate", object.getNewFormatExpiredDate());
    }
    if (object.getNewReformatExpiredDate() != null) {
      jsonGenerator.writeStringField("newReformatExpiredDate", object.getNewReformatExpiredDate());
    }
    if (object.getPassWord() != null) {
      jsonGenerator.writeStringField("passWord", object.getPassWord());
    }
    if (object.getPrimaryPerson() != null) {
      jsonGenerator.writeFieldName("PrimaryPerson");
      // true is passed so the nested value gets its own braces after the field name.
      ELNOVIA_COM_QLIFESTYLE_MODEL_PRIMARYPERSON__JSONOBJECTMAPPER.serialize(object.getPrimaryPerson(), jsonGenerator, true);
    }
    if (object.getSavingBalance() != null) {
      jsonGenerator.writeStringField("savingBalance", object.getSavingBalance());
    }
    jsonGenerator.writeNumberField("tnc_check", object.getTncCheck());
    if (object.getTokenLogin() != null) {
      jsonGenerator.writeStringField("tokenLogin", object.getTokenLogin());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type_login", object.getType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
