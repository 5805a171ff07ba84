/*
 * Converts a BridgeMessageRts to a Jackson object node and back, handing each processing feedback
 * entry to an injected BridgeProcessingFeedbackRtsJsonMapper. asJson writes enums by name, maps
 * the human result to the words GOOD, BAD or UNCHECKED, writes mail headers as a string object,
 * and writes the received date as epoch milliseconds in UTC. asObject reads these fields back and
 * takes the category id, buyer IP and cookie out of the mail headers. It always returns an
 * attachments list, which is empty when the JSON has none. The date and map helpers work the same
 * way as those in the conversation mapper.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeMessageRts;
import com.drarotor.replies.messages.model.BridgeMessageRtsDirection;
import com.drarotor.replies.messages.model.BridgeMessageRtsResultStatus;
import com.drarotor.replies.messages.model.BridgeMessageRtsStatus;
import com.drarotor.replies.messages.model.BridgeProcessingFeedbackRts;

import java.util.Iterator;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

public class BridgeMessageRtsJsonMapper implements JsonMapper<BridgeMessageRts> {

    public static final String ID = "id";
    public static final String CONVERSATION = "conversation";
    public static final String FILTER_RESULT_STATE = "filterResultState";
    public static final String HUMAN_RESULT_STATE = "humanResultState";
    public static final String PROCESSING_FEEDBACK = "processingFeedback";
    public static final String MESSAGE_DIRECTION = "messageDirection";
    public static final String X_CUST_CATEGORY_ID = "X-Cust-Categoryid";
    public static final String X_CUST_BUYER_IP = "X-Cust-Buyerip";
    public static final String X_CUST_COOKIE = "X-Cust-Buyercookie";
    public static final String MAIL_HEADERS = "mailHeaders";
    public static final String RECEIVED_DATE = "receivedDate";
    public static final String STATE = "state";
    public static final String TEXT = "text";
    public static final String ATTACHMENTS = "attachments";
    public static final String CONVERSATION_HEADERS = "conversationHeaders";
    private final ObjectMapper objectMapper;
    /**
     * Converts each feedback element in both directions; asObject drops any element for which it
     * returns null.
     */
    private final BridgeProcessingFeedbackRtsJsonMapper bridgeProcessingFeedbackRtsJsonMapper;

    public BridgeMessageRtsJsonMapper(ObjectMapper objectMapper, BridgeProcessingFeedbackRtsJsonMapper bridgeProcessingFeedbackRtsJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeProcessingFeedbackRtsJsonMapper = bridgeProcessingFeedbackRtsJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeMessageRts object) {
        final ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put(ID, object.getId());
        // Always written as an empty object; asObject does not read it.
        final ObjectNode conversation = objectMapper.createObjectNode();
        objectNode.put(CONVERSATION, conversation);
        objectNode.put(FILTER_RESULT_STATE, object.getFilterResultStatus().name());
        final BridgeMessageRtsResultStatus humanResultStatus = object.getHumanResultStatus();
        // OK is written as GOOD, UNCHECKED under its own name and every other status as BAD, so
        // the exact status is not kept in the JSON.
        if (humanResultStatus.equals(BridgeMessageRtsResultStatus.OK)) {
            objectNode.put(HUMAN_RESULT_STATE, "GOOD");
        } else if (humanResultStatus.equals(BridgeMessageRtsResultStatus.UNCHECKED)) {
            objectNode.put(HUMAN_RESULT_STATE, humanResultStatus.name());
        } else {
            objectNode.put(HUMAN_RESULT_STATE, "BAD");
        }
        // asArrayNode gives null for a null list, so a null list is passed to put as a null node
        // instead of an empty array.
        objectNode.put(PROCESSING_FEEDBACK, asArrayNode(object.getProcessingFeedback()));
        objectNode.put(MESSAGE_DIRECTION, object.getMessageDirection().name());
        objectNode.put(MAIL_HEADERS, asStringsMap(object.getMailHeaders()));
        objectNode.put(RECEIVED_DATE, object.getReceivedDate().toInstant(ZoneOffset.UTC).toEpochMilli());
        objectNode.put(STATE, object.getState().name());
        objectNode.put(TEXT, object.getText().orNull());
        // The key is left out when there are no attachments; asObject then reads an empty list.
        if (object.getAttachments().isPresent()) {
            final ArrayNode arrayNode = objectMapper.createArrayNode();
            for (String attachment : object.getAttachments().get()) {
                arrayNode.add(attachment);
            }
            objectNode.put(ATTACHMENTS, arrayNode);
        }
        return objectNode;
    }

    /**
     * Keeps the list order, one JSON element per feedback item, each converted by the injected
     * mapper.
     */
    private ArrayNode asArrayNode(ImmutableList<BridgeProcessingFeedbackRts> list) {
        if (list == null) {
            return null;
        }
        final ArrayNode arrayNode = objectMapper.createArrayNode();
        for (BridgeProcessingFeedbackRts item : list) {
            arrayNode.add(bridgeProcessingFeedbackRtsJsonMapper.asJson(item));
        }
        return arrayNode;
    }

    /**
     * Copies the entries into a new object node as string fields.
     */
    private ObjectNode asStringsMap(Map<String, String> map) {
        final ObjectNode jsonMap = objectMapper.createObjectNode();
        for (Map.Entry<String, String> mailHeader : map.entrySet()) {
            jsonMap.put(mailHeader.getKey(), mailHeader.getValue());
        }
        return jsonMap;
    }

    @Override
    public BridgeMessageRts asObject(JsonNode json) {
        String id = json.get(ID).asText();
        BridgeMessageRtsResultStatus filterResultStatus = BridgeMessageRtsResultStatus.from(json.get(FILTER_RESULT_STATE).asText());
        // The text read here may be GOOD or BAD, as written by asJson, rather than an enum name;
        // turning it back into a status is left to from.
        BridgeMessageRtsResultStatus humanResultStatus = BridgeMessageRtsResultStatus.from(json.get(HUMAN_RESULT_STATE).asText());

        // The feedback array must be present, because iterating a null node would fail.
        ImmutableList<BridgeProcessingFeedbackRts> processingFeedback = asBridgeProcessingFeedbackRtsImmutableList(json.get(PROCESSING_FEEDBACK));

        BridgeMessageRtsDirection messageDirection = BridgeMessageRtsDirection.valueOf(json.get(MESSAGE_DIRECTION).asText());
        Optional<String> categoryId;
        Optional<String> ipAddress;
        Optional<String> cookieValue;
        final JsonNode mailHeadersJson = json.get(MAIL_HEADERS);
        // A header node that is missing or holds JSON null counts as no headers, so all three
        // values taken from it are absent.
        if (mailHeadersJson == null || mailHeadersJson.asText().equals("null")) {
            categoryId = Optional.absent();
            ipAddress = Optional.absent();
            cookieValue = Optional.absent();
        } else {
            // Absent when the header is missing or its text is "null"; otherwise the header value
            // is used as is.
            categoryId = asOptionalString(mailHeadersJson.get(X_CUST_CATEGORY_ID));
            ipAddress = asOptionalString(mailHeadersJson.get(X_CUST_BUYER_IP));
            cookieValue = asOptionalString(mailHeadersJson.get(X_CUST_COOKIE));
        }

        // A JSON null node still goes through asStringsImmutableMap, which finds no fields in it
        // and returns an empty map.
        ImmutableMap<String, String> mailHeaders = mailHeadersJson != null
                ? asStringsImmutableMap(mailHeadersJson)
                : ImmutableMap.<String, String>of();

        LocalDateTime receivedDate = asLocalDateTime(json.get(RECEIVED_DATE));
        BridgeMessageRtsStatus state = BridgeMessageRtsStatus.valueOf(json.get(STATE).asText());
        Optional<String> text = asOptionalString(json.get(TEXT));

        // Attachments are always present: an Optional wrapping the list, which is empty when the
        // JSON has none.
        return new BridgeMessageRts.Builder()
                .setId(id)
                .setCategoryId(categoryId)
                .setFilterResultStatus(filterResultStatus)
                .setHumanResultStatus(humanResultStatus)
                .setProcessingFeedback(processingFeedback)
                .setMessageDirection(messageDirection)
                .setIpAddress(ipAddress)
                .setCookieValue(cookieValue)
                .setMailHeaders(mailHeaders)
                .setReceivedDate(receivedDate)
                .setState(state)
                .setText(text)
                .setAttachments(Optional.of(attachmentsFromJsonResponse(json)))
                .build();
    }

    /**
     * Missing or non-array attachment fields give an empty list; for an array, each element's text
     * is added in order, so ["a","b"] gives [a, b].
     */
    private ImmutableList<String> attachmentsFromJsonResponse(JsonNode json) {
        final JsonNode attachmentsNode = json.get(ATTACHMENTS);
        final ImmutableList.Builder<String> attachmentsBuilder = new ImmutableList.Builder<>();
        if (attachmentsNode != null && attachmentsNode.isArray()) {
            final Iterator<JsonNode> iterator = attachmentsNode.elements();
            while (iterator.hasNext()) {
                attachmentsBuilder.add(iterator.next().asText());
            }
        }
        return attachmentsBuilder.build();
    }

    private Optional<JsonNode> getConversationHeaders(JsonNode conversationJsonNode) {
        final JsonNode jsonNode = conversationJsonNode.get(CONVERSATION_HEADERS);
        return Optional.fromNullable(jsonNode);
    }

    /**
     * A JSON null has the text "null", so both a missing node and a null value give absent, as
     * does a plain string whose text is "null".
     */
    private Optional<String> asOptionalString(JsonNode jsonNode) {
        if (jsonNode == null || jsonNode.asText().equals("null")) {
            return Optional.absent();
        }
        return Optional.fromNullable(jsonNode.asText());
    }

    /**
     * The feedback mapper's results are added in input order.
     */
    private ImmutableList<BridgeProcessingFeedbackRts> asBridgeProcessingFeedbackRtsImmutableList(JsonNode list) {
        final ImmutableList.Builder<BridgeProcessingFeedbackRts> builder = ImmutableList.builder();
        for (JsonNode item : list) {
            BridgeProcessingFeedbackRts bridgeProcessingFeedbackRts = bridgeProcessingFeedbackRtsJsonMapper.asObject(item);
            if (bridgeProcessingFeedbackRts != null) {
                builder.add(bridgeProcessingFeedbackRts);
            }
        }
        return builder.build();
    }


    private ImmutableMap<String, String> asStringsImmutableMap(JsonNode map) {
        final ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
        final Iterator<Map.Entry<String, JsonNode>> fields = map.fields();
        while (fields.hasNext()) {
            final Map.Entry<String, JsonNode> entry = fields.next();
            // Entries that hold JSON null are skipped instead of being stored as the text "null".
            if (!entry.getValue().isNull()) {
                builder.put(entry.getKey(), entry.getValue().asText());
            }
        }
        return builder.build();
    }

    /**
     * Reads the epoch milliseconds written by asJson and turns them back into a UTC local
     * date-time.
     */
    private LocalDateTime asLocalDateTime(JsonNode jsonNode) {
        final long epochMilliseconds = jsonNode.asLong();
        final Instant instant = Instant.ofEpochMilli(epochMilliseconds);
        final LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
        return localDateTime;
    }

    @Override
    public Class<BridgeMessageRts> forClass() {
        return BridgeMessageRts.class;
    }
}
