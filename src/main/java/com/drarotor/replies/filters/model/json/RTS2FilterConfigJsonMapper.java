/*
 * Converts an RTS2FilterConfig to and from a Jackson JSON object with priority, state, version and
 * configuration fields, handing the configuration list to the injected
 * BridgeFilterConfigListJsonMapper in both directions. Writing does not read the object's own
 * priority or state and emits fixed values instead, while reading takes all four fields from the
 * JSON.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.RTS2FilterConfig;

public class RTS2FilterConfigJsonMapper implements JsonMapper<RTS2FilterConfig> {
    private static final String PRIORITY = "priority";
    private static final String STATE = "state";
    private static final String ENABLED = "ENABLED";
    private static final String VERSION = "version";
    private static final String CONFIGURATION = "configuration";
    private final ObjectMapper objectMapper;
    private final BridgeFilterConfigListJsonMapper bridgeFilterConfigListJsonMapper;

    public RTS2FilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterConfigListJsonMapper bridgeFilterConfigListJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterConfigListJsonMapper = bridgeFilterConfigListJsonMapper;
    }

    @Override
    public JsonNode asJson(RTS2FilterConfig object) {
        final ObjectNode objectNode = objectMapper.createObjectNode();
        // Priority is written as the text "1", not a number; asObject reads it back with asInt,
        // which parses the text, so a round trip yields priority 1.
        objectNode.put(PRIORITY, "1");
        objectNode.put(STATE, ENABLED);
        objectNode.put(VERSION, object.getVersion());

        final JsonNode filterConfigList = bridgeFilterConfigListJsonMapper.asJson(object.getConfiguration());
        objectNode.put(CONFIGURATION, filterConfigList);

        return objectNode;
    }

    @Override
    public RTS2FilterConfig asObject(JsonNode json) {
        // Priority, state and version must be present in the input: a missing key makes json.get
        // return null and the chained asInt or asText call throws NullPointerException.
        return new RTS2FilterConfig.Builder()
                .setConfiguration(bridgeFilterConfigListJsonMapper.asObject(json.get(CONFIGURATION)))
                .setPriority(json.get(PRIORITY).asInt())
                .setState(json.get(STATE).asText())
                .setVersion(json.get(VERSION).asText())
                .build();
    }

    @Override
    public Class<RTS2FilterConfig> forClass() {
        return RTS2FilterConfig.class;
    }
}
