/*
 * Converts a processing-feedback record to and from a Jackson tree. Description, filter name,
 * instance and version are packed into a nested JSON object, serialized to a string and stored
 * under the description key. Beside that string, asJson writes flat copies of filter instance and
 * name, the filter type, the state and the UI hint. asObject parses the string back to recover the
 * four packed fields. Absent optional values are written as JSON null, and the two private helpers
 * turn null or missing nodes back into absent.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeFilterType;
import com.drarotor.replies.messages.model.BridgeMessageRtsResultStatus;
import com.drarotor.replies.messages.model.BridgeProcessingFeedbackRts;

import java.io.IOException;

public class BridgeProcessingFeedbackRtsJsonMapper implements JsonMapper<BridgeProcessingFeedbackRts> {

    /**
     * Key names for the outer node; description, filterInstance, filterName and filterVersion are
     * also the keys of the nested description object.
     */
    public static final String DESCRIPTION = "description";
    public static final String FILTER_INSTANCE = "filterInstance";
    public static final String FILTER_NAME = "filterName";
    public static final String FILTER_VERSION = "filterVersion";
    public static final String BRIDGE_FILTER_TYPE = "bridgeFilterType";
    public static final String STATE = "state";
    public static final String UI_HINT = "uiHint";

    private final ObjectMapper objectMapper;

    public BridgeProcessingFeedbackRtsJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeProcessingFeedbackRts object) {
        // The filter version has no key in the outer node, so it survives a round trip only inside
        // this serialized string.
        ObjectNode descriptionNode = objectMapper.createObjectNode();
        descriptionNode.put(DESCRIPTION, object.getDescription());
        descriptionNode.put(FILTER_NAME, object.getFilterName());
        descriptionNode.put(FILTER_INSTANCE, object.getFilterInstance());
        descriptionNode.put(FILTER_VERSION, object.getFilterVersion());
        String description = null;
        try {
            description = objectMapper.writeValueAsString(descriptionNode);
        } catch (JsonProcessingException e) {
            // If serialization fails, the outer description becomes an empty string and the
            // conversion carries on.
            description = "";
        }

        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put(DESCRIPTION, description);
        objectNode.put(FILTER_INSTANCE, object.getFilterInstance());
        objectNode.put(FILTER_NAME, object.getFilterName());
        // An absent filter type is written as JSON null, and a present one as its enum constant
        // name, which asObject reads back with valueOf.
        objectNode.put(BRIDGE_FILTER_TYPE, object.getBridgeFilterType().isPresent() ? object.getBridgeFilterType().get().name() : null);
        objectNode.put(STATE, object.getState().name());
        objectNode.put(UI_HINT, object.getUiHint().orNull());

        return objectNode;
    }

    @Override
    public BridgeProcessingFeedbackRts asObject(JsonNode json) {
        JsonNode descriptionNode = null;
        try {
            // The description value must be text containing JSON, as asJson writes it; if it
            // cannot be parsed, the whole conversion returns null.
            descriptionNode = objectMapper.readTree(json.get(DESCRIPTION).asText());
        } catch (IOException e) {
            return null;
        }

        // All four fields are taken from the nested object, so the outer filterInstance and
        // filterName copies are ignored on read; path plus asText(null) gives null for a missing
        // key.
        String description = descriptionNode.path(DESCRIPTION).asText(null);
        String filterInstance = descriptionNode.path(FILTER_INSTANCE).asText(null);
        String filterName = descriptionNode.path(FILTER_NAME).asText(null);
        String filterVersion = descriptionNode.path(FILTER_VERSION).asText(null);

        Optional<BridgeFilterType> bridgeFilterType = asOptionalBridgeFilterType(json.get(BRIDGE_FILTER_TYPE));
        BridgeMessageRtsResultStatus state = BridgeMessageRtsResultStatus.from(json.get(STATE).asText());
        Optional<String> uiHint = asOptionalString(json.get(UI_HINT));

        return new BridgeProcessingFeedbackRts.Builder()
                .setDescription(description)
                .setFilterInstance(filterInstance)
                .setFilterName(filterName)
                .setFilterVersion(filterVersion)
                .setBridgeFilterType(bridgeFilterType)
                .setState(state)
                .setUiHint(uiHint)
                .build();
    }

    private Optional<BridgeFilterType> asOptionalBridgeFilterType(JsonNode jsonNode) {
        // A missing key and an explicit JSON null both give absent, because a null node's asText
        // is the string "null"; a text value spelled null is treated the same way.
        if (jsonNode == null || jsonNode.asText().equals("null")) {
            return Optional.absent();
        } else {
            // valueOf throws IllegalArgumentException for text with no matching constant, such as
            // a lower-case spelling.
            return Optional.fromNullable(BridgeFilterType.valueOf(jsonNode.asText()));
        }
    }

    private Optional<String> asOptionalString(JsonNode jsonNode) {
        if (jsonNode == null || jsonNode.asText().equals("null")) {
            return Optional.absent();
        } else {
            return Optional.fromNullable(jsonNode.asText());
        }
    }

    @Override
    public Class<BridgeProcessingFeedbackRts> forClass() {
        return BridgeProcessingFeedbackRts.class;
    }

}
