/*
 * Converts a BridgeCatFilterConfig to and from JSON: the shared filter fields go through
 * BridgeFilterCommonJsonMapper as a nested bridgeFilterCommon object, and only active and
 * webServiceUrl are written at the top level.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeCatFilterConfig;

public class BridgeCatFilterConfigJsonMapper implements JsonMapper<BridgeCatFilterConfig> {

    /**
     * Private, so only this class refers to these two top-level keys.
     */
    private static final String ACTIVE = "active";
    private static final String WEB_SERVICE_URL = "webServiceUrl";

    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper ;
    private final ObjectMapper objectMapper;

    public BridgeCatFilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeCatFilterConfig filterConfig) {
        ObjectNode objectNode = objectMapper.createObjectNode();
        bridgeFilterCommonJsonMapper.asJson(objectNode, filterConfig);

        objectNode.put(ACTIVE, filterConfig.getActive());
        objectNode.put(WEB_SERVICE_URL, filterConfig.getWebServiceUrl());
        return objectNode;
    }

    @Override
    public BridgeCatFilterConfig asObject(JsonNode filterConfigJson) {
        // The common mapper sets the nested block on the new builder and returns it, so the cat
        // setters chain directly; active and webServiceUrl must both be present, because get
        // returns null for an absent key.
        return bridgeFilterCommonJsonMapper.asObject(filterConfigJson, new BridgeCatFilterConfig.Builder())
                .setActive(filterConfigJson.get(ACTIVE).asBoolean())
                .setWebServiceUrl(filterConfigJson.get(WEB_SERVICE_URL).asText())
                .build();
    }

    @Override
    public Class<BridgeCatFilterConfig> forClass() {
        return BridgeCatFilterConfig.class;
    }
}
