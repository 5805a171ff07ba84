/*
 * Serializes a conversation together with its messages into one nested JSON object and reads it
 * back, delegating each conversation to BridgeConversationRtsJsonMapper and each message to
 * BridgeMessageRtsJsonMapper. The shape is {"body": {conversation fields..., "messages": [message,
 * ...]}}: the message array sits inside the conversation's own object rather than beside it, and
 * the whole is wrapped under body.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeConversationRts;
import com.drarotor.replies.messages.model.BridgeConversationRtsWithItsMessageList;
import com.drarotor.replies.messages.model.BridgeMessageRts;

public class BridgeConversationRtsWithItsMessageListJsonMapper implements JsonMapper<BridgeConversationRtsWithItsMessageList> {

    public static final String BODY = "body";
    public static final String MESSAGES = "messages";
    private final ObjectMapper objectMapper;
    private final BridgeConversationRtsJsonMapper bridgeConversationRtsJsonMapper;
    private final BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper;

    public BridgeConversationRtsWithItsMessageListJsonMapper(
            ObjectMapper objectMapper,
            BridgeConversationRtsJsonMapper bridgeConversationRtsJsonMapper,
            BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper
    ) {
        this.objectMapper = objectMapper;
        this.bridgeConversationRtsJsonMapper = bridgeConversationRtsJsonMapper;
        this.bridgeMessageRtsJsonMapper = bridgeMessageRtsJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeConversationRtsWithItsMessageList object) {
        final ObjectNode objectNode = objectMapper.createObjectNode();
        // The cast requires the conversation mapper to return an ObjectNode, otherwise
        // ClassCastException is thrown here; the messages array is later added onto this same
        // node.
        final ObjectNode conversationNode = (ObjectNode) bridgeConversationRtsJsonMapper.asJson(object.getBridgeConversationRts());
        final ArrayNode messages = objectMapper.createArrayNode();

        // Messages keep their list order in the array, and an empty list yields an empty messages
        // array.
        for (BridgeMessageRts message : object.getBridgeMessageRtses()) {
            messages.add(bridgeMessageRtsJsonMapper.asJson(message));
        }

        conversationNode.put(MESSAGES, messages);
        objectNode.put(BODY, conversationNode);

        return objectNode;
    }

    @Override
    public BridgeConversationRtsWithItsMessageList asObject(JsonNode json) {
        final JsonNode conversationNode = json.get(BODY);
        // The conversation mapper receives the body node with its messages field still inside it.
        final BridgeConversationRts bridgeConversationRts = bridgeConversationRtsJsonMapper.asObject(conversationNode);
        final ImmutableList.Builder<BridgeMessageRts> bridgeMessageRtsesBuilder = new ImmutableList.Builder<>();
        // If the messages key is missing, get returns null and this loop throws
        // NullPointerException; array order is kept in the built list.
        for (JsonNode message : conversationNode.get(MESSAGES)) {
            bridgeMessageRtsesBuilder.add(bridgeMessageRtsJsonMapper.asObject(message));
        }

        return new BridgeConversationRtsWithItsMessageList.Builder()
                .setBridgeConversationRts(bridgeConversationRts)
                .setBridgeMessageRtses(bridgeMessageRtsesBuilder.build())
                .build();
    }

    @Override
    public Class<BridgeConversationRtsWithItsMessageList> forClass() {
        return BridgeConversationRtsWithItsMessageList.class;
    }
}
