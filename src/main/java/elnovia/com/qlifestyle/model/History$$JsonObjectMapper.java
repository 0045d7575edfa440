/*
 * Reads and writes History reservations as JSON with Jackson's streaming parser and generator.
 * parse advances to the opening brace, then loops over field names, calls parseField for each
 * value, and skips whatever it left unread. parseField matches keys exactly, case included, and
 * stores values through History's setters. Two keys hold lists of nested objects handled by the
 * ConfirmationData and NumberGuest mappers, and one holds a plain list of strings. serialize
 * writes the fields back under the same keys, leaving out null strings and lists but always
 * writing the numbers.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.model.response.ConfirmationData;

public final class History$$JsonObjectMapper extends JsonMapper<History> {
  /**
   * Both nested mappers are fetched from LoganSquare once per class load and reused for every
   * element of their arrays.
   */
  private static final JsonMapper<ConfirmationData> ELNOVIA_COM_QLIFESTYLE_MODEL_CONFIRMATIONDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ConfirmationData.class);
  private static final JsonMapper<NumberGuest> ELNOVIA_COM_QLIFESTYLE_MODEL_NUMBERGUEST__JSONOBJECTMAPPER = LoganSquare.mapperFor(NumberGuest.class);

  public History parse(JsonParser jsonParser) throws java.io.IOException {
    History instance = new History();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as a null element in a cached list, is skipped and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the loop aligned. If a text key holds an object, as in "Status": {"code": 1},
      // getValueAsString gives null, and this call skips the braces so the next name is read
      // correctly.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(History instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // Keys are case-sensitive and mixed in style. The booking fields start with a capital letter
    // and the rest are lower case, so a key such as "arrivalDate" is ignored.
    if ("ArrivalDate".equals(fieldName)) {
      // Dates stay as the raw text received; no date parsing happens here.
      instance.setArrivalDate(jsonParser.getValueAsString(null));
    } else if ("DepartureDate".equals(fieldName)) {
      instance.setDepartureDate(jsonParser.getValueAsString(null));
    } else if ("BookDate".equals(fieldName)) {
      instance.setBookDate(jsonParser.getValueAsString(null));
    } else if ("ConfirmationData".equals(fieldName)) {
      // A non-array value, JSON null included, sets the list to null. An empty array gives an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ConfirmationData> collection1 = new ArrayList<ConfirmationData>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_CONFIRMATIONDATA__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setConfirmationData(collection1);
      } else {
        instance.setConfirmationData(null);
      }
    } else if ("ConfirmationNumber".equals(fieldName)) {
      instance.setConfirmationNumber(jsonParser.getValueAsString(null));
    } else if ("ReservationId".equals(fieldName)) {
      instance.setReservationId(jsonParser.getValueAsString(null));
    } else if ("ReservationType".equals(fieldName)) {
      instance.setReservationType(jsonParser.getValueAsString(null));
    } else if ("Status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsString(null));
    } else if ("Resort".equals(fieldName)) {
      instance.setResort(jsonParser.getValueAsString(null));
    } else if ("Location".equals(fieldName)) {
      instance.setLocation(jsonParser.getValueAsString(null));
    } else if ("GuestFirstName".equals(fieldName)) {
      instance.setGuestFirstName(jsonParser.getValueAsString(null));
    } else if ("GuestLastName".equals(fieldName)) {
      instance.setGuestLastName(jsonParser.getValueAsString(null));
    } else if ("EmailAddress".equals(fieldName)) {
      instance.setEmailAddress(jsonParser.getValueAsString(null));
    } else if ("Phone".equals(fieldName)) {
      instance.setPhone(jsonParser.getValueAsString(null));
    } else if ("TotalCharge".equals(fieldName)) {
      // Money amounts are kept as text exactly as received, so "120.50" stays "120.50".
      instance.setTotalCharge(jsonParser.getValueAsString(null));
    } else if ("retail_savings".equals(fieldName)) {
      instance.setRetail_savings(jsonParser.getValueAsString(null));
    } else if ("room_type".equals(fieldName)) {
      instance.setRoom_type(jsonParser.getValueAsString(null));
    } else if ("number_rooms".equals(fieldName)) {
      // getValueAsInt turns a numeric string such as "2" into 2, and a JSON null or non-numeric
      // text into 0, so 0 can mean the value was absent.
      instance.setNumber_rooms(jsonParser.getValueAsInt());
    } else if ("number_people".equals(fieldName)) {
      instance.setNumber_people(jsonParser.getValueAsInt());
    } else if ("number_guests".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<NumberGuest> collection1 = new ArrayList<NumberGuest>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_NUMBERGUEST__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setNumber_guests(collection1);
      } else {
        instance.setNumber_guests(null);
      }
    } else if ("sor_id".equals(fieldName)) {
      instance.setSor_id(jsonParser.getValueAsInt());
    } else if ("placeId".equals(fieldName)) {
      instance.setPlaceId(jsonParser.getValueAsString(null));
    } else if ("lat".equals(fieldName)) {
      // getValueAsDouble likewise gives 0.0 for null or non-numeric values. A missing key leaves
      // the field's default, which is also 0.0.
      instance.setLat(jsonParser.getValueAsDouble());
    } else if ("lng".equals(fieldName)) {
      instance.setLng(jsonParser.getValueAsDouble());
    } else if ("path".equals(fieldName)) {
      instance.setPath(jsonParser.getValueAsString(null));
    } else if ("photoReference".equals(fieldName)) {
      // Reads a flat array of strings. A null element is added as null, and a number element
      // becomes its text.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(jsonParser.getValueAsString(null));
        }
        instance.setPhotoReference(collection1);
      } else {
        instance.setPhotoReference(null);
      }
    } else if ("distance".equals(fieldName)) {
      instance.setDistance(jsonParser.getValueAsDouble());
    }
  }

  public void serialize(History object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getArrivalDate() != null) {
      jsonGenerator.writeStringField("ArrivalDate", object.getArrivalDate());
    }
    if (object.getDepartureDate() != null) {
      jsonGenerator.writeStringField("DepartureDate", object.getDepartureDate());
    }
    if (object.getBookDate() != null) {
      jsonGenerator.writeStringField("BookDate", object.getBookDate());
    }
    // The list is read once into a local, so the null check and the loop use the same reference.
    List<ConfirmationData> lslocalconfirmationData = object.getConfirmationData();
    if (lslocalconfirmationData != null) {
      jsonGenerator.writeFieldName("ConfirmationData");
      jsonGenerator.writeStartArray();
      for (ConfirmationData element : lslocalconfirmationData) {
        if (element != null) {
          // Passing true makes each element write its own braces, giving an array of objects.
          ELNOVIA_COM_QLIFESTYLE_MODEL_CONFIRMATIONDATA__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getConfirmationNumber() != null) {
      jsonGenerator.writeStringField("ConfirmationNumber", object.getConfirmationNumber());
    }
    if (object.getReservationId() != null) {
      jsonGenerator.writeStringField("ReservationId", object.getReservationId());
    }
    if (object.getReservationType() != null) {
      jsonGenerator.writeStringField("ReservationType", object.getReservationType());
    }
    if (object.getStatus() != null) {
      jsonGenerator.writeStringField("Status", object.getStatus());
    }
    if (object.getResort() != null) {
      jsonGenerator.writeStringField("Resort", object.getResort());
    }
    if (object.getLocation() != null) {
      jsonGenerator.writeStringField("Location", object.getLocation());
    }
    if (object.getGuestFirstName() != null) {
      jsonGenerator.writeStringField("GuestFirstName", object.getGuestFirstName());
    }
    if (object.getGuestLastName() != null) {
      jsonGenerator.writeStringField("GuestLastName", object.getGuestLastName());
    }
    if (object.getEmailAddress() != null) {
      jsonGenerator.writeStringField("EmailAddress", object.getEmailAddress());
    }
    if (object.getPhone() != null) {
      jsonGenerator.writeStringField("Phone", object.getPhone());
    }
    if (object.getTotalCharge() != null) {
      jsonGenerator.writeStringField("TotalCharge", object.getTotalCharge());
    }
    if (object.getRetail_savings() != null) {
      jsonGenerator.writeStringField("retail_savings", object.getRetail_savings());
    }
    if (object.getRoom_type() != null) {
      jsonGenerator.writeStringField("room_type", object.getRoom_type());
    }
    // ints and doubles have no null state, so they are always written. A History without counts or
    // coordinates is saved with zeros and reads back the same.
    jsonGenerator.writeNumberField("number_rooms", object.getNumber_rooms());
    jsonGenerator.writeNumberField("number_people", object.getNumber_people());
    List<NumberGuest> lslocalnumber_guests = object.getNumber_guests();
    if (lslocalnumber_guests != null) {
      jsonGenerator.writeFieldName("number_guests");
      jsonGenerator.writeStartArray();
      for (NumberGuest element : lslocalnumber_guests) {
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_NUMBERGUEST__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("sor_id", object.getSor_id());
    if (object.getPlaceId() != null) {
      jsonGenerator.writeStringField("placeId", object.getPlaceId());
    }
    jsonGenerator.writeNumberField("lat", object.getLat());
    jsonGenerator.writeNumberField("lng", object.getLng());
    if (object.getPath() != null) {
      jsonGenerator.writeStringField("path", object.getPath());
    }
    List<String> lslocalphotoReference = object.getPhotoReference();
    if (lslocalphotoReference != null) {
      jsonGenerator.writeFieldName("photoReference");
      jsonGenerator.writeStartArray();
      for (String element : lslocalphotoReference) {
        // Null strings are dropped, so ["a", null, "b"] is saved as ["a", "b"], and a round trip
        // shortens the list.
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // distance is written even when never set, as 0.0.
    jsonGenerator.writeNumberField("distance", object.getDistance());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
