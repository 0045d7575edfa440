/*
 * Maps TestimonialList to and from a JSON object with a "data" array of testimonials plus
 * "message" and "url" strings. parse walks the outer object and parseField handles each key; array
 * elements are delegated to the shared Testimonial mapper, which reads each element object from
 * the same parser. serialize mirrors this, writing the array only when the list is non-null and
 * omitting null strings.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public final class TestimonialList$$JsonObjectMapper extends JsonMapper<TestimonialList> {
  /**
   * Looked up once when this class loads and reused for every element, in both parsing and
   * serializing.
   */
  private static final JsonMapper<Testimonial> ELNOVIA_COM_QLIFESTYLE_MODEL_TESTIMONIAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(Testimonial.class);

  public TestimonialList parse(JsonParser jsonParser) throws java.io.IOException {
    TestimonialList instance = new TestimonialList();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(TestimonialList instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // A JSON null or any other non-array value under "data" sets the list to null rather than
      // empty; an empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Testimonial> collection1 = new ArrayList<Testimonial>();
        // Each nextToken moves onto an element's first token; the element mapper reads up to that
        // element's END_OBJECT, so the next call steps to the following element or to END_ARRAY.
        // The outer skipChildren then sees END_ARRAY and does nothing.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(ELNOVIA_COM_QLIFESTYLE_MODEL_TESTIMONIAL__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setData(collection1);
      } else {
        instance.setData(null);
      }
    } else if ("message".equals(fieldName)) {
      instance.setDataMsg(jsonParser.getValueAsString(null));
    } else if ("url".equals(fieldName)) {
      instance.setDataUrl(jsonParser.getValueAsString(null));
    }
  }

  public void serialize(TestimonialList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Testimonial> lslocaldata = object.getData();
    if (lslocaldata != null) {
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (Testimonial element : lslocaldata) {
        // Null elements are dropped, so a list [a, null, b] writes two objects and parses back
        // with two entries.
        if (element != null) {
          ELNOVIA_COM_QLIFESTYLE_MODEL_TESTIMONIAL__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getDataMsg() != null) {
      jsonGenerator.writeStringField("message", object.getDataMsg());
    }
    if (object.getDataUrl() != null) {
      jsonGenerator.writeStringField("url", object.getDataUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
