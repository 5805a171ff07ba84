/*
 * Maps the BridgeFilterCommon block that each BridgeFilterConfig exposes, stored as a nested
 * object under bridgeFilterCommon. asJson writes into a node the caller supplies, and asObject
 * sets the rebuilt block on the caller's config builder and returns it, so the specific mappers
 * call it first and then add their own fields.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.filters.model.BridgeFilterCommon;
import com.drarotor.replies.filters.model.BridgeFilterConfig;
import com.drarotor.replies.filters.model.BridgeFilterConfigBuilder;
import com.drarotor.replies.filters.model.BridgeFilterLevel;
import com.drarotor.replies.filters.model.BridgeFilterStatus;
import com.drarotor.replies.filters.model.BridgeFilterType;

public class BridgeFilterCommonJsonMapper {

    /**
     * Keys inside the nested object, not at the top level of the config.
     */
    public static final String BRIDGE_FILTER_STATUS = "bridgeFilterStatus";
    public static final String BRIDGE_FILTER_TYPE = "bridgeFilterType";
    public static final String EXECUTION_PRIORITY = "executionPriority";
    public static final String FILTER_NAME = "filterName";
    public static final String FILTER_VERSION = "filterVersion";
    public static final String RESULT = "result";
    public static final String BRIDGE_FILTER_COMMON_KEY= "bridgeFilterCommon";
    private final ObjectMapper objectMapper;

    public BridgeFilterCommonJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void asJson(ObjectNode filterConfigNode, BridgeFilterConfig filterConfig) {
        BridgeFilterCommon bfc = filterConfig.getBridgeFilterCommon();
        ObjectNode objectNode = objectMapper.createObjectNode();
        // Enums are stored by name() and read back with valueOf, which accepts only an exact
        // constant name, so renaming a constant makes stored JSON with the old name unreadable.
        objectNode.put(BRIDGE_FILTER_STATUS, bfc.getBridgeFilterStatus().name());
        objectNode.put(BRIDGE_FILTER_TYPE, bfc.getBridgeFilterType().name());
        objectNode.put(EXECUTION_PRIORITY, bfc.getExecutionPriority());
        objectNode.put(FILTER_NAME, bfc.getFilterName());
        objectNode.put(FILTER_VERSION, bfc.getFilterVersion());
        objectNode.put(RESULT, bfc.getResult().name());
        // The block is attached last; the caller's node gains the single bridgeFilterCommon key
        // and is otherwise unchanged.
        filterConfigNode.put(BRIDGE_FILTER_COMMON_KEY, objectNode);
    }

    public <E extends BridgeFilterConfig<B, E>, B extends BridgeFilterConfigBuilder<E, B>> B asObject(JsonNode filterConfigJson, B builder) {
        // Expects the nested object and all six keys, since get returns null for an absent one;
        // executionPriority goes through asInt, so a text value such as "5" still reads as 5.
        JsonNode bridgeFilterCommonNode = filterConfigJson.get(BRIDGE_FILTER_COMMON_KEY);
        return builder.setBridgeFilterCommon(new BridgeFilterCommon.Builder()
                .setBridgeFilterStatus(BridgeFilterStatus.valueOf(bridgeFilterCommonNode.get(BRIDGE_FILTER_STATUS).asText()))
                .setBridgeFilterType(BridgeFilterType.valueOf(bridgeFilterCommonNode.get(BRIDGE_FILTER_TYPE).asText()))
                .setExecutionPriority(bridgeFilterCommonNode.get(EXECUTION_PRIORITY).asInt())
                .setFilterName(bridgeFilterCommonNode.get(FILTER_NAME).asText())
                .setFilterVersion(bridgeFilterCommonNode.get(FILTER_VERSION).asText())
                .setResult(BridgeFilterLevel.valueOf(bridgeFilterCommonNode.get(RESULT).asText()))
                .build());
    }
}
