/*
 * Converts a BridgeSearchRequest into a flat JSON object and back again, writing only the optional
 * fields that are present and reading keys that are missing or hold JSON null as absent Optionals.
 * Category, buyer cookie and buyer IP values go under a nested conversationCustomValues object,
 * which optionalCustomValuesAsJson and addCustomCategorySearch build together and which is left
 * out when none of them is set. The status and the human-intervention flag are combined into a
 * humanResultState string on the way out, and only the flag is recovered from that string on the
 * way in. The shared ObjectMapper is used here only to create fresh object and array nodes.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeConcernedUserRole;
import com.drarotor.replies.messages.model.BridgeMessageRtsStatus;
import com.drarotor.replies.messages.model.BridgeResultOrdering;
import com.drarotor.replies.messages.model.BridgeSearchRequest;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Transform BridgeSearchRequest to and from json
 */
public class BridgeSearchRequestJsonMapper implements JsonMapper<BridgeSearchRequest> {

    /**
     * JSON key names shared by asJson and asObject, so renaming one constant changes the format in
     * both directions at once.
     */
    public static final String MESSAGE_STATE = "messageState";
    public static final String OFFSET = "offset";
    public static final String COUNT = "count";
    public static final String FROM_DATE = "fromDate";
    /**
     * Second-precision pattern used for both formatting and parsing: fractional seconds are
     * dropped on output, and input must match this exact shape or LocalDateTime.parse throws.
     */
    public static final String LOCAL_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TO_DATE = "toDate";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_ROLE = "userRole";
    public static final String AD_ID = "adId";
    public static final String CATEGORY_ID = "categoryid";
    public static final String L1_CATEGORY_ID = "l1-categoryid";
    public static final String L2_CATEGORY_ID = "l2-categoryid";
    public static final String L3_CATEGORY_ID = "l3-categoryid";
    public static final String L4_CATEGORY_ID = "l4-categoryid";
    public static final String L5_CATEGORY_ID = "l5-categoryid";
    public static final String BUYER_COOKIE = "buyercookie";
    public static final String BUYER_IP = "buyerip";
    public static final String CONVERSATION_CUSTOM_VALUES = "conversationCustomValues";
    public static final String FILTER_DEFINITION = "filterDefinition";
    public static final String HUMAN_INTERVENTION = "humanIntervention";
    public static final String ORDER = "order";
    public static final String PLATFORM = "platform";
    /**
     * Used only to create empty object and array nodes.
     */
    private final ObjectMapper objectMapper;

    public BridgeSearchRequestJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * Builds the object key by key and skips each optional field that is absent. Offset is always
     * written, and count falls back to 20, so a request with no count reads back as
     * Optional.of(20) rather than as absent.
     */
    @Override
    public JsonNode asJson(BridgeSearchRequest object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        if (object.getStatus().isPresent()) {
            objectNode.put(MESSAGE_STATE, object.getStatus().get().name());
        }

        objectNode.put(OFFSET, object.getFrom());
        objectNode.put(COUNT, object.getCount().or(20));

        // One formatter serves both date bounds, and it uses the same pattern as
        // asOptionalLocalDateTime, so the values round-trip at second precision.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(LOCAL_DATE_TIME_PATTERN);
        if (object.getReceivedAfter().isPresent()) {
            LocalDateTime localDateTime = object.getReceivedAfter().get();
            objectNode.put(FROM_DATE, formatter.format(localDateTime));
        }

        if (object.getReceivedUntil().isPresent()) {
            LocalDateTime localDateTime = object.getReceivedUntil().get();
            objectNode.put(TO_DATE, formatter.format(localDateTime));
        }

        if (object.getConcernedUser().isPresent()) {
            objectNode.put(USER_EMAIL, object.getConcernedUser().get());
        }

        if (object.getConcernedUserRole().isPresent()) {
            objectNode.put(USER_ROLE, object.getConcernedUserRole().get().name());
        }

        if (object.getAdId().isPresent()) {
            objectNode.put(AD_ID, object.getAdId().get());
        }

        // The nested object is attached only when at least one category, cookie or IP value was
        // set.
        Optional<ObjectNode> optionalCustomValues = optionalCustomValuesAsJson(object);
        if (optionalCustomValues.isPresent()) {
            objectNode.put(CONVERSATION_CUSTOM_VALUES, optionalCustomValues.get());
        }

        if (object.getFilterDefinition().isPresent()) {
            objectNode.put(FILTER_DEFINITION, object.getFilterDefinition().get());
        }

        // Derived from both the status and the human-intervention flag. When no label applies, the
        // key is left out entirely.
        Optional<String> humanResultState = translateHumanResultState(object);
        if (humanResultState.isPresent()) {
            objectNode.put("humanResultState", humanResultState.get());
        }

        if (object.getOrder().isPresent()) {
            objectNode.put(ORDER, object.getOrder().get().name());
        }

        if (object.getPlatform().isPresent()) {
            objectNode.put(PLATFORM, object.getPlatform().get());
        }
        return objectNode;
    }

    /**
     * Maps status and flag to a label. SENT with the flag true gives GOOD, and BLOCKED with the
     * flag true gives BAD. SENT or BLOCKED with the flag false or absent gives UNCHECKED. Any
     * other status, or no status at all, gives absent. For example, a BLOCKED request without the
     * flag is written as UNCHECKED.
     */
    private Optional<String> translateHumanResultState(BridgeSearchRequest request) {
        if (request.getStatus().isPresent()) {
            // An absent flag counts as false.
            Boolean humanInterventionRequired = request.getHumanIntervention().isPresent() && request.getHumanIntervention().get();
            BridgeMessageRtsStatus rtsStatus = request.getStatus().get();
            if (BridgeMessageRtsStatus.SENT == rtsStatus && humanInterventionRequired) {
                return Optional.of(HumanResultState.GOOD.toString());
            } else if (BridgeMessageRtsStatus.BLOCKED == rtsStatus && humanInterventionRequired) {
                return Optional.of(HumanResultState.BAD.toString());
            } else if ((!humanInterventionRequired)
                    && (BridgeMessageRtsStatus.SENT == rtsStatus
                    || BridgeMessageRtsStatus.BLOCKED == rtsStatus)) {
                return Optional.of(HumanResultState.UNCHECKED.toString());
            }
        }
        return Optional.absent();
    }

    /**
     * Collects custom values into a fresh node and reports whether anything was added, so the
     * caller can drop an empty object. For the list-valued fields only the first element is
     * written, so a list of two category IDs serializes as just the first one. An empty list
     * counts as not set.
     */
    private Optional<ObjectNode> optionalCustomValuesAsJson(BridgeSearchRequest object) {
        boolean hasCustomValues = false;
        final ObjectNode customValuesNode = objectMapper.createObjectNode();

        if (object.getCategoryId().isPresent()) {
            ImmutableList<String> categoryIds = object.getCategoryId().get();
            if (!categoryIds.isEmpty()) {
                customValuesNode.put(CATEGORY_ID, categoryIds.get(0));
                hasCustomValues = true;
            }
        }

        // The flag is passed through so that a category already found above stays true even when
        // no level-specific ID is present.
        hasCustomValues = addCustomCategorySearch(object, hasCustomValues, customValuesNode);

        if (object.getCookieValue().isPresent()) {
            ImmutableList<String> cookieValues = object.getCookieValue().get();
            if (!cookieValues.isEmpty()) {
                customValuesNode.put(BUYER_COOKIE, cookieValues.get(0));
                hasCustomValues = true;
            }
        }

        if (object.getIpAddress().isPresent()) {
            ImmutableList<String> ipAddresses = object.getIpAddress().get();
            if (!ipAddresses.isEmpty()) {
                customValuesNode.put(BUYER_IP, ipAddresses.get(0));
                hasCustomValues = true;
            }
        }

        return (hasCustomValues) ? Optional.of(customValuesNode) : Optional.<ObjectNode>absent();
    }

    /**
     * Adds each present level 1 to 5 category ID under its own key. Returns the incoming flag,
     * switched to true if any of these IDs was added.
     */
    private boolean addCustomCategorySearch(BridgeSearchRequest object, boolean hasCustomValues, ObjectNode customValuesNode) {
        if (object.getL1CategoryId().isPresent()) {
            customValuesNode.put(L1_CATEGORY_ID, object.getL1CategoryId().get());
            hasCustomValues = true;
        }

        if (object.getL2CategoryId().isPresent()) {
            customValuesNode.put(L2_CATEGORY_ID, object.getL2CategoryId().get());
            hasCustomValues = true;
        }

        if (object.getL3CategoryId().isPresent()) {
            customValuesNode.put(L3_CATEGORY_ID, object.getL3CategoryId().get());
            hasCustomValues = true;
        }

        if (object.getL4CategoryId().isPresent()) {
            customValuesNode.put(L4_CATEGORY_ID, object.getL4CategoryId().get());
            hasCustomValues = true;
        }

        if (object.getL5CategoryId().isPresent()) {
            customValuesNode.put(L5_CATEGORY_ID, object.getL5CategoryId().get());
            hasCustomValues = true;
        }
        return hasCustomValues;
    }

    /**
     * Copies the list into a new array node in the same order; a null list yields null rather than
     * an empty array.
     */
    private ArrayNode asArrayNode(ImmutableList<String> list) {
        if (list == null) {
            return null;
        }
        ArrayNode arrayNode = objectMapper.createArrayNode();

        for (String item : list) {
            arrayNode.add(item);
        }

        return arrayNode;
    }

    /**
     * Reads each key back into the builder. Missing keys, and keys whose text is "null", become
     * absent Optionals through isEmptyJsonNode. Enum fields go through valueOf, which throws
     * IllegalArgumentException on an unknown name.
     */
    @Override
    public BridgeSearchRequest asObject(JsonNode json) {
        Optional<BridgeMessageRtsStatus> status = asOptionalBridgeMessageRtsStatus(json.get(MESSAGE_STATE));
        // Offset is read without a presence check, so the input must carry it; asJson always
        // writes it. A non-numeric value reads as 0 through asInt.
        Integer from = json.get(OFFSET).asInt();
        Optional<Integer> count = asOptionalInteger(json.get(COUNT));

        Optional<LocalDateTime> receivedAfter = asOptionalLocalDateTime(json.get(FROM_DATE));
        Optional<LocalDateTime> receivedUntil = asOptionalLocalDateTime(json.get(TO_DATE));

        Optional<String> concernedUser = asOptionalString(json.get(USER_EMAIL));
        Optional<BridgeConcernedUserRole> concernedUserRole = asOptionalBridgeConcernedUserRole(json.get(USER_ROLE));
        Optional<String> adId = asOptionalString(json.get(AD_ID));

        // path() yields a missing node when asJson left the custom values out
        JsonNode conversationCustomValues = json.path(CONVERSATION_CUSTOM_VALUES);
        // Each custom value is a single string in the JSON, so the list fields come back as
        // one-element lists even if the list before serialization held more.
        Optional<ImmutableList<String>> categoryId = asOptionalImmutableList(conversationCustomValues.get(CATEGORY_ID));
        Optional<String> l1CategoryId = asOptionalString(conversationCustomValues.get(L1_CATEGORY_ID));
        Optional<String> l2CategoryId = asOptionalString(conversationCustomValues.get(L2_CATEGORY_ID));
        Optional<String> l3CategoryId = asOptionalString(conversationCustomValues.get(L3_CATEGORY_ID));
        Optional<String> l4CategoryId = asOptionalString(conversationCustomValues.get(L4_CATEGORY_ID));
        Optional<String> l5CategoryId = asOptionalString(conversationCustomValues.get(L5_CATEGORY_ID));

        Optional<ImmutableList<String>> cookieValue = asOptionalImmutableList(conversationCustomValues.get(BUYER_COOKIE));
        Optional<ImmutableList<String>> ipAddress = asOptionalImmutableList(conversationCustomValues.get(BUYER_IP));
        Optional<String> filterDefinition = asOptionalString(json.get(FILTER_DEFINITION));
        Optional<BridgeResultOrdering> order = asOptionalBridgeResultOrdering(json.get(ORDER));
        Optional<String> platform = asOptionalString(json.get(PLATFORM));
        JsonNode humanResultState = json.get("humanResultState");
        // The flag is always set on the result. It is false when humanResultState is missing or
        // UNCHECKED and true for GOOD or BAD, so a request whose flag was absent reads back as
        // Optional.of(false).
        Boolean humanIntervention = translateToHumanIntervention(humanResultState);

        return new BridgeSearchRequest.Builder()
                .setFrom(from).setAdId(adId)
                .setCategoryId(categoryId)
                .setL1CategoryId(l1CategoryId)
                .setL2CategoryId(l2CategoryId)
                .setL3CategoryId(l3CategoryId)
                .setL4CategoryId(l4CategoryId)
                .setL5CategoryId(l5CategoryId)
                .setConcernedUser(concernedUser)
                .setConcernedUserRole(concernedUserRole)
                .setCookieValue(cookieValue)
                .setIpAddress(ipAddress).setCount(count)
                .setFilterDefinition(filterDefinition)
                .setHumanIntervention(Optional.of(humanIntervention))
                .setOrder(order).setPlatform(platform)
                .setReceivedAfter(receivedAfter)
                .setReceivedUntil(receivedUntil)
                .setStatus(status).build();
    }

    /**
     * Any present label other than UNCHECKED counts as intervention, including strings this mapper
     * never writes.
     */
    private boolean translateToHumanIntervention(JsonNode humanResultState) {
        return !isEmptyJsonNode(humanResultState) &&
                !HumanResultState.UNCHECKED.toString().equals(humanResultState.asText());
    }

    /**
     * Labels written under humanResultState; toString yields the constant name, which is what
     * asJson writes and what translateToHumanIntervention compares against.
     */
    private enum HumanResultState {
        UNCHECKED, GOOD, BAD
    }

    /**
     * Wraps the node's text in a one-element list instead of reading array elements.
     */
    private Optional<ImmutableList<String>> asOptionalImmutableList(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.of(new ImmutableList.Builder<String>().add(jsonNode.asText()).build());
    }

    private Optional<String> asOptionalString(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.fromNullable(jsonNode.asText());
    }

    /**
     * Non-numeric text converts to 0 through asInt rather than failing.
     */
    private Optional<Integer> asOptionalInteger(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.fromNullable(jsonNode.asInt());
    }

    private Optional<Boolean> asOptionalBoolean(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.fromNullable(jsonNode.asBoolean());
    }

    private Optional<BridgeConcernedUserRole> asOptionalBridgeConcernedUserRole(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.fromNullable(BridgeConcernedUserRole.valueOf(jsonNode.asText()));
    }

    private Optional<BridgeResultOrdering> asOptionalBridgeResultOrdering(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        return Optional.fromNullable(BridgeResultOrdering.valueOf(jsonNode.asText()));
    }

    /**
     * Treats a missing key and a JSON null alike, since a null node's text is "null". A string
     * value of "null" is treated as empty too.
     */
    private boolean isEmptyJsonNode(JsonNode jsonNode) {
        return (jsonNode == null) || jsonNode.asText().equals("null");
    }

    private Optional<BridgeMessageRtsStatus> asOptionalBridgeMessageRtsStatus(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        } else {
            return Optional.fromNullable(BridgeMessageRtsStatus.valueOf(jsonNode.asText()));
        }
    }

    /**
     * Builds its own formatter from the shared pattern. A malformed date throws
     * DateTimeParseException instead of returning absent.
     */
    private Optional<LocalDateTime> asOptionalLocalDateTime(JsonNode jsonNode) {
        if (isEmptyJsonNode(jsonNode)) {
            return Optional.absent();
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(LOCAL_DATE_TIME_PATTERN);
        LocalDateTime localDateTime = LocalDateTime.parse(jsonNode.asText(), formatter);
        return Optional.fromNullable(localDateTime);
    }

    @Override
    public Class<BridgeSearchRequest> forClass() {
        return BridgeSearchRequest.class;
    }
}
