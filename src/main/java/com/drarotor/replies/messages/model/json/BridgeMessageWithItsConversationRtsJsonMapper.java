/*
 * Serializes a message together with its optional conversation by adding a conversation field onto
 * the message's own JSON object, and reverses this on read. Both directions delegate to
 * BridgeMessageRtsJsonMapper and BridgeConversationRtsJsonMapper; an absent conversation is
 * written as JSON null and read back as Optional.absent().
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeConversationRts;
import com.drarotor.replies.messages.model.BridgeMessageRts;
import com.drarotor.replies.messages.model.BridgeMessageWithItsConversationRts;

public class BridgeMessageWithItsConversationRtsJsonMapper implements JsonMapper<BridgeMessageWithItsConversationRts> {

    public static final String CONVERSATION = "conversation";
    private final ObjectMapper objectMapper;
    private final BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper;
    private final BridgeConversationRtsJsonMapper bridgeConversationRtsJsonMapper;

    public BridgeMessageWithItsConversationRtsJsonMapper(
            ObjectMapper objectMapper,
            BridgeMessageRtsJsonMapper bridgeMessageRtsJsonMapper,
            BridgeConversationRtsJsonMapper bridgeConversationRtsJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeMessageRtsJsonMapper = bridgeMessageRtsJsonMapper;
        this.bridgeConversationRtsJsonMapper = bridgeConversationRtsJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeMessageWithItsConversationRts object) {
        // The message mapper must return an ObjectNode for the cast to succeed; the conversation
        // field is then added to that node, so message and conversation fields share one object.
        final ObjectNode messageNode = (ObjectNode) bridgeMessageRtsJsonMapper.asJson(object.getBridgeMessageRts());
        // Passing null stores a JSON null node, so the conversation key is still present in the
        // output when no conversation exists.
        messageNode.put(CONVERSATION, object.getBridgeConversationRts().isPresent() ?
                bridgeConversationRtsJsonMapper.asJson(object.getBridgeConversationRts().get()) : null);
        return messageNode;
    }

    @Override
    public BridgeMessageWithItsConversationRts asObject(JsonNode json) {
        // The whole node, conversation field included, goes to the message mapper.
        final BridgeMessageRts bridgeMessageRts = bridgeMessageRtsJsonMapper.asObject(json);
        final Optional<BridgeConversationRts> bridgeConversationRts = asOptionalBridgeConversationRts(json.get(CONVERSATION));

        return new BridgeMessageWithItsConversationRts.Builder()
                .setBridgeMessageRts(bridgeMessageRts)
                .setBridgeConversationRts(bridgeConversationRts)
                .build();
    }

    private Optional<BridgeConversationRts> asOptionalBridgeConversationRts(JsonNode jsonNode) {
        // Covers both a missing key, where get returns null, and the null node written by asJson,
        // whose asText is "null"; a text value of exactly "null" is treated as absent as well.
        if (jsonNode == null || jsonNode.asText().equals("null")) {
            return Optional.absent();
        }
        return Optional.fromNullable(bridgeConversationRtsJsonMapper.asObject(jsonNode));
    }

    @Override
    public Class<BridgeMessageWithItsConversationRts> forClass() {
        return BridgeMessageWithItsConversationRts.class;
    }
}
