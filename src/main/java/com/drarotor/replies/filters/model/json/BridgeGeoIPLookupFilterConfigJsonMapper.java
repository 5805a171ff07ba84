/*
 * Converts a GeoIP lookup filter configuration to and from a JSON object. The common filter fields
 * go through the shared common mapper. The app name, proxy and web service URLs, stub flag, stub
 * country table and optional token are written and read here. asObject expects each of these
 * fields to be present, as asJson writes them.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeGeoIPLookupFilterConfig;

import java.util.Iterator;
import java.util.Map;

public class BridgeGeoIPLookupFilterConfigJsonMapper implements JsonMapper<BridgeGeoIPLookupFilterConfig> {

    /**
     * Field names shared by asJson and asObject; renaming one breaks reading JSON that was written
     * under the old name.
     */
    private static final String WEB_SERVICE_URL = "webServiceUrl";
    private static final String STUB = "stub";
    private static final String PROXY_URL = "proxyUrl";
    private static final String IAF_TOKEN = "iafToken";
    private static final String APP_NAME = "appName";
    private static final String STUB_GEO_IP_COUNTRY = "stubGeoIpCountry";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    @Override
    public Class<BridgeGeoIPLookupFilterConfig> forClass() {
        return BridgeGeoIPLookupFilterConfig.class;
    }

    public BridgeGeoIPLookupFilterConfigJsonMapper(final ObjectMapper objectMapper,
                                                   final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper,
                                                   final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeGeoIPLookupFilterConfig object) {

        // Copies the stub country map into a nested object, with one string field per map key.
        ObjectNode stubGeoIpCountryObject = objectMapper.createObjectNode();

        for (Map.Entry<String, String> entry : object.getStubGeoIPCountry().entrySet()) {
            stubGeoIpCountryObject.put(entry.getKey(), entry.getValue());
        }

        ObjectNode objectNode = objectMapper.createObjectNode();

        // The common fields are written into the same object before the type-specific fields.
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);

        objectNode.put(APP_NAME, object.getAppName());

        objectNode.put(PROXY_URL, object.getProxyUrl());

        objectNode.put(STUB, object.getStub());

        objectNode.put(WEB_SERVICE_URL, object.getWebServiceUrl());

        objectNode.put(STUB_GEO_IP_COUNTRY, stubGeoIpCountryObject);

        // An absent token becomes JSON null through orNull, so the field is written whether or not
        // a token is set.
        objectNode.put(IAF_TOKEN, object.getIafToken().orNull());

        return objectNode;
    }


    @Override
    public BridgeGeoIPLookupFilterConfig asObject(JsonNode json) {

        // Rebuilds the stub table from the nested object's field names. A missing stubGeoIpCountry
        // field makes get return null, and fieldNames then throws NullPointerException.
        ImmutableMap.Builder<String, String> stubGeoIPCountryBuilder = ImmutableMap.builder();
        JsonNode stubGeoIPCountryNode = json.get(STUB_GEO_IP_COUNTRY);
        Iterator<String> stringIterator = stubGeoIPCountryNode.fieldNames();
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();
            stubGeoIPCountryBuilder.put(key, stubGeoIPCountryNode.get(key).asText());
        }

        ImmutableMap<String, String> stubGeoIPCountryMap = stubGeoIPCountryBuilder.build();

        // The common mapper fills the shared fields and returns the builder, so the type-specific
        // setters can be chained on it. textValue returns null for a JSON null, so
        // {"iafToken":null} becomes Optional.absent() and {"iafToken":"abc"} becomes
        // Optional.of("abc"); asText would instead give the text "null".
        return bridgeFilterCommonJsonMapper.asObject(json, new BridgeGeoIPLookupFilterConfig.Builder())
                .setAppName(json.get(APP_NAME).asText())
                .setIafToken(Optional.fromNullable(json.get(IAF_TOKEN).textValue()))
                .setProxyUrl(json.get(PROXY_URL).asText())
                .setStub(json.get(STUB).asBoolean())
                .setStubGeoIPCountry(stubGeoIPCountryMap)
                .setWebServiceUrl(json.get(WEB_SERVICE_URL).asText())
                .build();
    }
}
