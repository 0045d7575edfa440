/*
 * Maps TestimonialResponse to and from JSON for LoganSquare in the same shape as the share mapper.
 * Both when reading and when writing, the "data" field goes to the TestimonialList mapper and all
 * other fields go to the QlifeResponse mapper.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import elnovia.com.qlifestyle.model.TestimonialList;

public final class TestimonialResponse$$JsonObjectMapper extends JsonMapper<TestimonialResponse> {

	private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
	private static final JsonMapper<TestimonialList> TESTIMONIAL_LIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(TestimonialList.class);

	@Override
	public TestimonialResponse parse(JsonParser jsonParser) throws IOException {
		TestimonialResponse instance = new TestimonialResponse();
		// With no current token the parser has not started, so one step puts it on the opening
		// brace.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Steps from the field name to its value, which is where parseField and the nested
			// mapper begin reading.
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(TestimonialResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("data".equals(fieldName)) {
			instance.setData(TESTIMONIAL_LIST__JSONOBJECTMAPPER.parse(jsonParser));
		} else {
			parentObjectMapper.parseField(instance, fieldName, jsonParser);
		}
	}

	@Override
	public void serialize(TestimonialResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}

		// A null list is left out entirely instead of being written as "data": null.
		if (object.getData() != null) {
			jsonGenerator.writeFieldName("data");
			TESTIMONIAL_LIST__JSONOBJECTMAPPER.serialize(object.getData(), jsonGenerator, true);
		}
		// Written after "data", so the parent fields follow it in the output.
		parentObjectMapper.serialize(object, jsonGenerator, false);

		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
