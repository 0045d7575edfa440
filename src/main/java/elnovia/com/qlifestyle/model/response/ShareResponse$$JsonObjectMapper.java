/*
 * Maps ShareResponse to and from JSON for LoganSquare: parse loops over the object's fields, and
 * parseField decodes "data" with the ShareDealData mapper and passes every other name to the
 * QlifeResponse mapper. serialize writes "data" and then the parent's fields into one object.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import elnovia.com.qlifestyle.model.ShareDealData;

public final class ShareResponse$$JsonObjectMapper extends JsonMapper<ShareResponse> {

	private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
	private static final JsonMapper<ShareDealData> SHARE_DEAL_DATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ShareDealData.class);

	@Override
	public ShareResponse parse(JsonParser jsonParser) throws IOException {
		ShareResponse instance = new ShareResponse();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// An array, scalar or JSON null at this point is skipped and yields null rather than an
		// empty instance.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips any nested object or array the handler left unread, so the loop lands on the
			// next field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(ShareResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("data".equals(fieldName)) {
			instance.setShareDealData(SHARE_DEAL_DATA__JSONOBJECTMAPPER.parse(jsonParser));
		} else {
			parentObjectMapper.parseField(instance, fieldName, jsonParser);
		}
	}

	@Override
	public void serialize(ShareResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}

		if (object.getShareDealData() != null) {
			jsonGenerator.writeFieldName("data");
			SHARE_DEAL_DATA__JSONOBJECTMAPPER.serialize(object.getShareDealData(), jsonGenerator, true);
		}
		// False keeps the parent from opening its own braces, so its fields join "data" in this
		// object.
		parentObjectMapper.serialize(object, jsonGenerator, false);

		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
