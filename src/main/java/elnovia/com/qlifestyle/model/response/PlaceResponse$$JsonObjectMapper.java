/*
 * Converts PlaceResponse to and from JSON. Unlike the server replies, there is no parent mapper,
 * and only "photos" is read, as a list of PlacePhoto through their mapper. Every other field is
 * passed over by parse's skipChildren.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import elnovia.com.qlifestyle.model.PlacePhoto;

public final class PlaceResponse$$JsonObjectMapper extends JsonMapper<PlaceResponse> {
  private static final JsonMapper<PlacePhoto> ELNOVIA_COM_QLIFESTYLE_MODEL_PLACEPHOTO__JSONOBJECTMAPPER = LoganSquare.mapperFor(PlacePhoto.class);

  public PlaceResponse parse(JsonParser jsonParser) throws java.io.IOException {
    PlaceResponse instance = new PlaceResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for non-object input after skipping it whole.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Unread names such as a nested geometry object are stepped over here, since parseField has
      // no fallback branch.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(PlaceResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    // parseField has no else branch, so any other name is simply left for the loop to skip.
    if ("photos".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<PlacePhoto> collection1 = new ArrayList<PlacePhoto>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_PLACEPHOTO__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setPhotos(collection1);
      } else {
        // "photos": null or a non-array value leaves photos null; [] gives an empty list.
        instance.setPhotos(null);
      }
    }
  }

  public void serialize(PlaceResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<PlacePhoto> lslocalphotos = object.getPhotos();
    if (lslocalphotos != null) {
      jsonGenerator.writeFieldName("photos");
      jsonGenerator.writeStartArray();
      for (PlacePhoto element : lslocalphotos) {
        // Null photos in the list are not written, so [a, null, b] becomes a two-element array.
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_PLACEPHOTO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
