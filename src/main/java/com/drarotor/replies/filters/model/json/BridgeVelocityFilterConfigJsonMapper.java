/*
 * Converts a BridgeVelocityFilterConfig to JSON and back. Shared filter fields and exempted
 * categories go through helper mappers, while this class writes the rate fields and two enum
 * values by name. The optional message state is written as JSON null when absent and read back as
 * absent from that null, so the two methods depend on each other's encoding.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeMessageState;
import com.drarotor.replies.filters.model.BridgeVelocityFilterConfig;
import com.drarotor.replies.filters.model.BridgeVelocityFilterField;

public class BridgeVelocityFilterConfigJsonMapper implements JsonMapper<BridgeVelocityFilterConfig> {

    private static final String BRIDGE_MESSAGE_STATE = "bridgeMessageState";
    private static final String BRIDGE_VELOCITY_FILTER_FIELD = "bridgeVelocityFilterField";
    private static final String EXCEEDING = "exceeding";
    private static final String MESSAGES = "messages";
    private static final String SECONDS = "seconds";
    private static final String WHITELIST_SECONDS = "whitelistSeconds";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    public BridgeVelocityFilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper, BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public Class<BridgeVelocityFilterConfig> forClass() {
        return BridgeVelocityFilterConfig.class;
    }

    @Override
    public JsonNode asJson(BridgeVelocityFilterConfig object) {

        Optional<BridgeMessageState> bridgeMessageState = object.getBridgeMessageState();

        ObjectNode objectNode = objectMapper.createObjectNode();
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);
        objectNode.put(EXCEEDING, object.getExceeding());
        objectNode.put(MESSAGES, object.getMessages());
        objectNode.put(SECONDS, object.getSeconds());
        objectNode.put(WHITELIST_SECONDS, object.getWhitelistSeconds());
        // put with a null String stores a JSON null, which keeps the key present so asObject can
        // call isNull on it.
        objectNode.put(BRIDGE_MESSAGE_STATE, bridgeMessageState.isPresent() ? bridgeMessageState.get().name() : null);
        // Enums are stored by name() and restored with valueOf, so renaming a constant makes
        // existing JSON fail to decode.
        objectNode.put(BRIDGE_VELOCITY_FILTER_FIELD, object.getBridgeVelocityFilterField().name());
        return objectNode;
    }

    @Override
    public BridgeVelocityFilterConfig asObject(JsonNode json) {
        // get returns Java null for a missing key, so bridgeMessageState must be present, at least
        // as JSON null, and an unknown name makes valueOf throw IllegalArgumentException.
        JsonNode bridgeMessageStateNode = json.get(BRIDGE_MESSAGE_STATE);
        // The scalar fields use Jackson's lenient converters: asInt parses text such as "30" to 30
        // and gives 0 for a non-numeric value, and asBoolean gives false unless the value is true,
        // the text "true" or a nonzero number. Each of these keys must exist, because get returns
        // null when one is missing.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(bridgeFilterCommonJsonMapper.asObject(json, new BridgeVelocityFilterConfig.Builder()), json)
                .setBridgeMessageState(bridgeMessageStateNode.isNull() ? Optional.<BridgeMessageState>absent() : Optional.of(BridgeMessageState.valueOf(bridgeMessageStateNode.asText())))
                .setBridgeVelocityFilterField(BridgeVelocityFilterField.valueOf(json.get(BRIDGE_VELOCITY_FILTER_FIELD).asText()))
                .setExceeding(json.get(EXCEEDING).asBoolean())
                .setMessages(json.get(MESSAGES).asInt())
                .setSeconds(json.get(SECONDS).asInt())
                .setWhitelistSeconds(json.get(WHITELIST_SECONDS).asInt())
                .build();
    }
}
