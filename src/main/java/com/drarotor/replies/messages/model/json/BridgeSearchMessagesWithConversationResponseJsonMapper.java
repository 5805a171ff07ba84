/*
 * Converts a search response to and from a Jackson tree: a status, a list of messages with their
 * conversations, and optional pagination. Each part is handed to its own mapper, injected through
 * the constructor. This class only places the results under the status, body and pagination keys.
 * Writing and reading mirror each other: the body array keeps message order, and absent pagination
 * is written as JSON null and read back as absent.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeMessageWithItsConversationRts;
import com.drarotor.replies.messages.model.BridgeSearchMessagesWithConversationResponse;
import com.drarotor.replies.messages.model.BridgeSearchPagination;
import com.drarotor.replies.messages.model.BridgeSearchResponseStatus;

public class BridgeSearchMessagesWithConversationResponseJsonMapper implements JsonMapper<BridgeSearchMessagesWithConversationResponse> {

    public static final String STATUS = "status";
    public static final String BODY = "body";
    public static final String PAGINATION = "pagination";

    private final ObjectMapper objectMapper;
    private final BridgeSearchResponseStatusJsonMapper bridgeSearchResponseStatusJsonMapper;
    private final BridgeMessageWithItsConversationRtsJsonMapper bridgeMessageWithItsConversationRtsJsonMapper;
    private final BridgeSearchPaginationJsonMapper bridgeSearchPaginationJsonMapper;

    public BridgeSearchMessagesWithConversationResponseJsonMapper(ObjectMapper objectMapper,
                                                                  BridgeSearchResponseStatusJsonMapper bridgeSearchResponseStatusJsonMapper,
                                                                  BridgeMessageWithItsConversationRtsJsonMapper bridgeMessageWithItsConversationRtsJsonMapper,
                                                                  BridgeSearchPaginationJsonMapper bridgeSearchPaginationJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeSearchResponseStatusJsonMapper = bridgeSearchResponseStatusJsonMapper;
        this.bridgeMessageWithItsConversationRtsJsonMapper = bridgeMessageWithItsConversationRtsJsonMapper;
        this.bridgeSearchPaginationJsonMapper = bridgeSearchPaginationJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeSearchMessagesWithConversationResponse object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        // The status mapper's output is nested as an object under the status key rather than
        // merged into this node.
        objectNode.put(STATUS, bridgeSearchResponseStatusJsonMapper.asJson(object.getBridgeSearchResponseStatus()));
        ArrayNode messageArrayNode = objectMapper.createArrayNode();
        // Messages are converted one by one in list order, so an empty list gives an empty body
        // array rather than a missing key.
        for (BridgeMessageWithItsConversationRts bridgeMessageWithItsConversationRts : object.getBridgeMessageWithItsConversationRtses()) {
            messageArrayNode.add(bridgeMessageWithItsConversationRtsJsonMapper.asJson(bridgeMessageWithItsConversationRts));
        }
        objectNode.put(BODY, messageArrayNode);

        JsonNode paginationNode = null;
        if (object.getBridgeSearchPagination().isPresent()) {
            paginationNode = bridgeSearchPaginationJsonMapper.asJson(object.getBridgeSearchPagination().get());
        }
        // With no pagination, paginationNode stays null and ObjectNode.put stores a JSON null node
        // for it, so the pagination key is present in every output.
        objectNode.put(PAGINATION, paginationNode);

        return objectNode;
    }

    @Override
    public BridgeSearchMessagesWithConversationResponse asObject(JsonNode json) {
        // Reading expects the status and body keys to be present; pagination is the only part
        // whose absence is checked.
        BridgeSearchResponseStatus bridgeSearchResponseStatus = bridgeSearchResponseStatusJsonMapper.asObject(json.get(STATUS));

        // The builder keeps array order, so messages come back in the order asJson wrote them;
        // Guava's builder rejects null elements.
        ImmutableList.Builder<BridgeMessageWithItsConversationRts> bridgeMessageWithItsConversationRtsesBuilder = ImmutableList.builder();
        for (JsonNode messageNode : json.get(BODY)) {
            bridgeMessageWithItsConversationRtsesBuilder.add(bridgeMessageWithItsConversationRtsJsonMapper.asObject(messageNode));
        }
        ImmutableList<BridgeMessageWithItsConversationRts> bridgeMessageWithItsConversationRtses = bridgeMessageWithItsConversationRtsesBuilder.build();

        JsonNode paginationNode = json.get(PAGINATION);
        Optional<BridgeSearchPagination> bridgeSearchPagination;
        // A missing key or a JSON null gives absent, while an object node's asText is empty rather
        // than "null", so any written pagination object reaches the pagination mapper.
        if (paginationNode != null && !paginationNode.asText().equals("null")) {
            // Optional.of is used here, so the pagination mapper must return a non-null result for
            // any node that passes the check above.
            bridgeSearchPagination = Optional.of(bridgeSearchPaginationJsonMapper.asObject(paginationNode));
        } else {
            bridgeSearchPagination = Optional.absent();
        }

        return new BridgeSearchMessagesWithConversationResponse.Builder()
                .setBridgeSearchResponseStatus(bridgeSearchResponseStatus)
                .setBridgeMessageWithItsConversationRtses(bridgeMessageWithItsConversationRtses)
                .setBridgeSearchPagination(bridgeSearchPagination)
                .build();
    }

    @Override
    public Class<BridgeSearchMessagesWithConversationResponse> forClass() {
        return BridgeSearchMessagesWithConversationResponse.class;
    }

}
