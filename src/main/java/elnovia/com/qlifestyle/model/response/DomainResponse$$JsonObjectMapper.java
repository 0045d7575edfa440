/*
 * Maps DomainResponse to and from JSON. The JSON key "data" is bound to the domain property
 * through getDomain and setDomain, not to a property named data. The nested value is handled by
 * the Domain mapper; every other key and the parent's fields go through the QlifeResponse mapper.
 */
package elnovia.com.qlifestyle.model.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import elnovia.com.qlifestyle.model.Domain;

public final class DomainResponse$$JsonObjectMapper extends JsonMapper<DomainResponse> {
  private static final JsonMapper<QlifeResponse> parentObjectMapper = LoganSquare.mapperFor(QlifeResponse.class);
  /**
   * Resolved once through LoganSquare when this class is initialized and reused for every nested
   * value.
   */
  private static final JsonMapper<Domain> ELNOVIA_COM_QLIFESTYLE_MODEL_DOMAIN__JSONOBJECTMAPPER = LoganSquare.mapperFor(Domain.class);

  public DomainResponse parse(JsonParser jsonParser) throws java.io.IOException {
    DomainResponse instance = new DomainResponse();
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

  public void parseField(DomainResponse instance, String fieldName, JsonParser jsonParser) throws java.io.IOException {
    if ("data".equals(fieldName)) {
      // The string "data" appears both here and in serialize; changing only one of them would make
      // the mapper write a key it no longer reads.
      instance.setDomain(ELNOVIA_COM_QLIFESTYLE_MODEL_DOMAIN__JSONOBJECTMAPPER.parse(jsonParser));
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  public void serialize(DomainResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getDomain() != null) {
      // Written only when a domain is set, with the nested mapper supplying the inner braces.
      jsonGenerator.writeFieldName("data");
      ELNOVIA_COM_QLIFESTYLE_MODEL_DOMAIN__JSONOBJECTMAPPER.serialize(object.getDomain(), jsonGenerator, true);
    }
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
