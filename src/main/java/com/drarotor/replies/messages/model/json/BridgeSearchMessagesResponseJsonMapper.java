/*
 * Converts a search-messages response to and from a Jackson tree whose top-level fields are
 * status, body and pagination. Three injected per-part mappers handle the status, each message and
 * the pagination, and this class only arranges their results. Writing emits body as an array in
 * the order of the response's message list and writes a missing pagination as a JSON null. Reading
 * rebuilds an immutable message list and turns a missing or null pagination back into an absent
 * Optional, so a round trip keeps the absent case.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeMessageRts;
import com.drarotor.replies.messages.model.BridgeSearchMessagesResponse;
import com.drarotor.replies.messages.model.BridgeSearchPagination;
import com.drarotor.replies.messages.model.BridgeSearchResponseStatus;

public class BridgeSearchMessagesResponseJsonMapper implements JsonMapper<BridgeSearchMessagesResponse> {

    /**
     * These field names are shared by asJson and asObject, so changing one changes the wire format
     * in both directions.
     */
    public static final String STATUS = "status";
    public static final String BODY = "body";
    public static final String PAGINATION = "pagination";

    private final ObjectMapper objectMapper;
    private final BridgeSearchResponseStatusJsonMapper bridgeSearchResponseStatusJsonMapper;
    private final BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper;
    private final BridgeSearchPaginationJsonMapper bridgeSearchPaginationJsonMapper;

    public BridgeSearchMessagesResponseJsonMapper(ObjectMapper objectMapper,
                                                  BridgeSearchResponseStatusJsonMapper bridgeSearchResponseStatusJsonMapper,
                                                  BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper,
                                                  BridgeSearchPaginationJsonMapper bridgeSearchPaginationJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeSearchResponseStatusJsonMapper = bridgeSearchResponseStatusJsonMapper;
        this.bridgeMessageRtsJsonMapper = bridgeMessageRtsJsonMapper;
        this.bridgeSearchPaginationJsonMapper = bridgeSearchPaginationJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeSearchMessagesResponse object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        // Fields are added as status, body, then pagination, and the serialized object keeps that
        // key order.
        objectNode.put(STATUS, bridgeSearchResponseStatusJsonMapper.asJson(object.getBridgeSearchResponseStatus()));
        ArrayNode messageArrayNode = objectMapper.createArrayNode();
        for (BridgeMessageRts bridgeMessageRts : object.getBridgeMessageRtses()) {
            messageArrayNode.add(bridgeMessageRtsJsonMapper.asJson(bridgeMessageRts));
        }
        objectNode.put(BODY, messageArrayNode);

        // This stays null when pagination is absent; put stores a null value as a JSON null node,
        // which asObject reads back as absent.
        JsonNode paginationNode = null;
        if (object.getBridgeSearchPagination().isPresent()) {
            paginationNode = bridgeSearchPaginationJsonMapper.asJson(object.getBridgeSearchPagination().get());
        }
        objectNode.put(PAGINATION, paginationNode);

        return objectNode;
    }

    @Override
    public BridgeSearchMessagesResponse asObject(JsonNode json) {
        BridgeSearchResponseStatus bridgeSearchResponseStatus = bridgeSearchResponseStatusJsonMapper.asObject(json.get(STATUS));

        ImmutableList.Builder<BridgeMessageRts> bridgeMessageRtsesBuilder = ImmutableList.builder();
        // The body field must be present, because the loop iterates whatever get returns; an empty
        // array gives an empty message list.
        for (JsonNode messageNode : json.get(BODY)) {
            bridgeMessageRtsesBuilder.add(bridgeMessageRtsJsonMapper.asObject(messageNode));
        }
        ImmutableList<BridgeMessageRts> bridgeMessageRtses = bridgeMessageRtsesBuilder.build();

        // get returns null when the field is missing and a null node when it holds JSON null.
        // Since asText of a null node is "null", both cases, and also a text value "null", end up
        // absent.
        JsonNode paginationNode = json.get(PAGINATION);
        Optional<BridgeSearchPagination> bridgeSearchPagination;
        // absent pagination is written as a JSON null
        if (paginationNode != null && !paginationNode.asText().equals("null")) {
            bridgeSearchPagination = Optional.of(bridgeSearchPaginationJsonMapper.asObject(paginationNode));
        } else {
            bridgeSearchPagination = Optional.absent();
        }

        // The builder always receives an immutable list and an Optional, never a null pagination.
        return new BridgeSearchMessagesResponse.Builder()
                .setBridgeSearchResponseStatus(bridgeSearchResponseStatus)
                .setBridgeMessageRtses(bridgeMessageRtses)
                .setBridgeSearchPagination(bridgeSearchPagination)
                .build();
    }

    @Override
    public Class<BridgeSearchMessagesResponse> forClass() {
        return BridgeSearchMessagesResponse.class;
    }

}
