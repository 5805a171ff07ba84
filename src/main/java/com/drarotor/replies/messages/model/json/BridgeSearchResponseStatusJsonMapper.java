/*
 * Converts BridgeSearchResponseStatus values to and from a flat Jackson JSON object with the keys
 * state, details and errorLog. asJson writes absent optionals as JSON null, and asObject maps
 * those back to absent, so absence survives a round trip.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeSearchResponseStatus;

/**
 * Transform BridgeSearchResponseStatus to and from json
 */
public class BridgeSearchResponseStatusJsonMapper implements JsonMapper<BridgeSearchResponseStatus> {

    public static final String STATE = "state";
    public static final String DETAILS = "details";
    public static final String ERROR_LOG = "errorLog";
    private final ObjectMapper objectMapper;

    public BridgeSearchResponseStatusJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeSearchResponseStatus object) {
        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put(STATE, object.getState());
        // An absent optional becomes an explicit JSON null here rather than an omitted key.
        objectNode.put(DETAILS, object.getDetails().orNull());
        objectNode.put(ERROR_LOG, object.getErrorLog().orNull());
        return objectNode;
    }

    @Override
    public BridgeSearchResponseStatus asObject(JsonNode json) {
        // State is read without a presence check, so input is expected to carry it.
        String state = json.get(STATE).asText();

        Optional<String> details = asOptionalString(json.get(DETAILS));
        Optional<String> errorLog = asOptionalString(json.get(ERROR_LOG));

        return new BridgeSearchResponseStatus
                .Builder()
                .setState(state).setDetails(details).setErrorLog(errorLog)
                .build();
    }

    /**
     * A missing key and a JSON null both give absent, since Jackson renders a null node's text as
     * "null"; a text value that is literally "null" is also treated as absent.
     */
    private Optional<String> asOptionalString(JsonNode jsonNode) {
        if (jsonNode == null || jsonNode.asText().equals("null")) {
            return Optional.absent();
        }
        return Optional.fromNullable(jsonNode.asText());
    }

    @Override
    public Class<BridgeSearchResponseStatus> forClass() {
        return BridgeSearchResponseStatus.class;
    }
}
