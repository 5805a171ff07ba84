/*
 * Wires up the message-side JSON mappers by hand around one shared ObjectMapper and tests them
 * through round trips. The feedback mapper is nested in the message mapper, and the message mapper
 * is reused by the message-with-conversation, search-response and conversation-with-messages
 * mappers, so message rules reach all of them. Tests read a search request, a search-response
 * resource and a fixed conversation document, write them back, and compare. They pin down several
 * translations: human result states between GOOD, BAD, UNCHECKED and the result enum; custom
 * values and mail headers into category, IP and cookie fields; dates into epoch milliseconds; and
 * filter details packed as JSON text inside a feedback description.
 */
package com.drarotor.replies.messages.model.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarotor.replies.filters.model.BridgeFilterType;
import com.drarotor.replies.messages.model.BridgeConcernedUserRole;
import com.drarotor.replies.messages.model.BridgeConversationRts;
import com.drarotor.replies.messages.model.BridgeConversationRtsWithItsMessageList;
import com.drarotor.replies.messages.model.BridgeMessageRts;
import com.drarotor.replies.messages.model.BridgeMessageRtsDirection;
import com.drarotor.replies.messages.model.BridgeMessageRtsResultStatus;
import com.drarotor.replies.messages.model.BridgeMessageRtsStatus;
import com.drarotor.replies.messages.model.BridgeMessageWithItsConversationRts;
import com.drarotor.replies.messages.model.BridgeProcessingFeedbackRts;
import com.drarotor.replies.messages.model.BridgeSearchMessagesResponse;
import com.drarotor.replies.messages.model.BridgeSearchMessagesWithConversationResponse;
import com.drarotor.replies.messages.model.BridgeSearchRequest;
import com.drarotor.replies.messages.model.BridgeUserRts;
import com.drarotor.replies.messages.model.BridgeUserRtsStatus;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.threeten.bp.LocalDateTime;

class MessageJsonMappersTest {

    /**
     * Shared conversation document. Its dates are epoch milliseconds, and its conversationHeaders
     * hold an adtitle entry that the mapper lifts into the advert title.
     */
    private static final String CONVERSATION = """
            {"id": "c1", "adId": "ad-9", "platformId": "ebayk", "buyer": "buyer@example.com",
             "buyerAnonymousEmail": "b.anon@example.com", "seller": "seller@example.com", "sellerAnonymousEmail": "s.anon@example.com",
             "conversationHeaders": {"adtitle": "Red bike", "X-Source": "web"}, "creationDate": 1796115600000,
             "lastUpdateDate": 1796918525000, "status": "ACTIVE"}""";

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final BridgeProcessingFeedbackRtsJsonMapper feedbackMapper = new BridgeProcessingFeedbackRtsJsonMapper(objectMapper);
    /**
     * The feedback mapper is passed into the message mapper, so processingFeedback entries in a
     * message are read and written by it.
     */
    private final BridgeMessageRtsJsonMapper messageMapper = new BridgeMessageRtsJsonMapper(objectMapper, feedbackMapper);
    private final BridgeUserRtsJsonMapper userMapper = new BridgeUserRtsJsonMapper(objectMapper);
    private final BridgeConversationRtsJsonMapper conversationMapper = new BridgeConversationRtsJsonMapper(objectMapper);
    private final BridgeSearchPaginationJsonMapper paginationMapper = new BridgeSearchPaginationJsonMapper(objectMapper);
    private final BridgeSearchResponseStatusJsonMapper statusMapper = new BridgeSearchResponseStatusJsonMapper(objectMapper);
    /**
     * The message and conversation mappers built above are reused in every composite mapper below,
     * so all of them share one set of mapping rules.
     */
    private final BridgeMessageWithItsConversationRtsJsonMapper messageWithConversationMapper =
            new BridgeMessageWithItsConversationRtsJsonMapper(objectMapper, messageMapper, conversationMapper);
    private final BridgeConversationRtsWithItsMessageListJsonMapper conversationWithMessagesMapper =
            new BridgeConversationRtsWithItsMessageListJsonMapper(objectMapper, conversationMapper, messageMapper);
    private final BridgeSearchMessagesResponseJsonMapper responseMapper =
            new BridgeSearchMessagesResponseJsonMapper(objectMapper, statusMapper, messageMapper, paginationMapper);
    private final BridgeSearchMessagesWithConversationResponseJsonMapper responseWithConversationMapper =
            new BridgeSearchMessagesWithConversationResponseJsonMapper(objectMapper, statusMapper, messageWithConversationMapper, paginationMapper);
    private final BridgeSearchRequestJsonMapper requestMapper = new BridgeSearchRequestJsonMapper(objectMapper);

    @Test
    void searchRequestWithEveryFieldIsWrittenAndReadBack() throws IOException {
        // Request dates are ISO local date-time strings, unlike the epoch milliseconds used for
        // messages and conversations.
        JsonNode json = objectMapper.readTree("""
                {"messageState": "SENT", "offset": 40, "count": 10, "fromDate": "2026-12-01T09:00:00", "toDate": "2026-12-10T16:02:05",
                 "userEmail": "buyer@example.com", "userRole": "SENDER", "adId": "ad-9",
                 "conversationCustomValues": {"categoryid": "42", "l1-categoryid": "1", "l2-categoryid": "2", "l3-categoryid": "3",
                   "l4-categoryid": "4", "l5-categoryid": "5", "buyercookie": "cookie-1", "buyerip": "buyer-ip-1"},
                 "filterDefinition": "velocity", "humanResultState": "GOOD", "order": "OLDEST_FIRST", "platform": "gumtreeuk"}""");

        BridgeSearchRequest request = requestMapper.asObject(json);

        // The whole request must round trip structurally, so every custom-value key and the human
        // state must be written back exactly as read.
        assertEquals(json, requestMapper.asJson(request));
        assertEquals(Optional.of(BridgeMessageRtsStatus.SENT), request.getStatus());
        // The JSON offset is read into getFrom, and the request keeps it as a plain int.
        assertEquals(40, request.getFrom());
        assertEquals(Optional.of(LocalDateTime.of(2026, 12, 1, 9, 0)), request.getReceivedAfter());
        assertEquals(Optional.of(BridgeConcernedUserRole.SENDER), request.getConcernedUserRole());
        // categoryid and buyerip arrive as single strings but are held as one-element lists, while
        // l5-categoryid stays a single string; the round trip above only holds if writing turns
        // each one-element list back into a string.
        assertEquals(Optional.of(ImmutableList.of("42")), request.getCategoryId());
        assertEquals(Optional.of("5"), request.getL5CategoryId());
        assertEquals(Optional.of(ImmutableList.of("buyer-ip-1")), request.getIpAddress());
        // humanResultState GOOD with messageState SENT reads as humanIntervention true.
        assertEquals(Optional.of(true), request.getHumanIntervention());
        assertEquals(Optional.of("gumtreeuk"), request.getPlatform());
    }

    @Test
    void searchRequestWritesHumanResultStateFromStateAndHumanIntervention() throws IOException {
        // The human state written depends on both the state and the intervention: SENT with GOOD
        // gives GOOD, BLOCKED with BAD gives BAD, and SENT with no human state gives UNCHECKED.
        assertEquals("GOOD", rewrittenRequest("\"messageState\": \"SENT\", \"humanResultState\": \"GOOD\"").path("humanResultState").textValue());
        assertEquals("BAD", rewrittenRequest("\"messageState\": \"BLOCKED\", \"humanResultState\": \"BAD\"").path("humanResultState").textValue());
        assertEquals("UNCHECKED", rewrittenRequest("\"messageState\": \"SENT\"").path("humanResultState").textValue());
        JsonNode blockedUnchecked = rewrittenRequest("\"messageState\": \"BLOCKED\", \"humanResultState\": \"UNCHECKED\"");
        assertEquals("UNCHECKED", blockedUnchecked.path("humanResultState").textValue());
        // UNCHECKED reads as Optional.of(false), not absent, so on read it differs from a missing
        // humanResultState even though both are written as UNCHECKED.
        assertEquals(Optional.of(false), requestMapper.asObject(blockedUnchecked).getHumanIntervention());
        // With HELD no humanResultState is written at all, even though GOOD was given.
        assertFalse(rewrittenRequest("\"messageState\": \"HELD\", \"humanResultState\": \"GOOD\"").has("humanResultState"));
    }

    @Test
    void searchRequestWithoutCountOrCustomValuesWritesCountTwentyAndNoCustomValues() throws IOException {
        // Only offset and adId are given, so count is absent.
        JsonNode json = rewrittenRequest("\"adId\": \"ad-9\"");

        // An absent count is written as 20, so a request that is read back has a count even when
        // it was sent without one.
        assertEquals(20, json.get("count").intValue());
        assertFalse(json.has("conversationCustomValues"));

        // Each list-valued custom field is present but empty, which shows that empty lists, like
        // absent ones, add no conversationCustomValues key.
        BridgeSearchRequest emptyLists = new BridgeSearchRequest.Builder()
                .setStatus(Optional.absent()).setFrom(0).setCount(Optional.absent())
                .setReceivedAfter(Optional.absent()).setReceivedUntil(Optional.absent())
                .setConcernedUser(Optional.absent()).setConcernedUserRole(Optional.absent()).setAdId(Optional.absent())
                .setCategoryId(Optional.of(ImmutableList.of())).setL1CategoryId(Optional.absent()).setL2CategoryId(Optional.absent())
                .setL3CategoryId(Optional.absent()).setL4CategoryId(Optional.absent()).setL5CategoryId(Optional.absent())
                .setCookieValue(Optional.of(ImmutableList.of())).setIpAddress(Optional.of(ImmutableList.of()))
                .setFilterDefinition(Optional.absent()).setHumanIntervention(Optional.absent())
                .setOrder(Optional.absent()).setPlatform(Optional.absent())
                .build();
        assertFalse(requestMapper.asJson(emptyLists).has("conversationCustomValues"));
    }

    @Test
    void searchMessagesResponseRoundTripsStatusMessagesAndPagination() throws IOException {
        JsonNode document = objectMapper.readTree(getClass().getResourceAsStream("/search-response.json"));

        BridgeSearchMessagesResponse response = responseMapper.asObject(document);

        // The written tree goes through text and back before the compare, so only number node
        // kinds are normalised; every field and value must still match.
        assertEquals(document, reparsed(responseMapper.asJson(response)));
        assertEquals(Optional.of("2 of 5 messages"), response.getBridgeSearchResponseStatus().getDetails());
        // A missing error log reads as absent, not as an empty string.
        assertEquals(Optional.absent(), response.getBridgeSearchResponseStatus().getErrorLog());
        assertEquals(5L, response.getBridgeSearchPagination().get().getTotalCount());
        BridgeMessageRts first = response.getBridgeMessageRtses().get(0);
        // The human results in the resource come through BridgeMessageRtsResultStatus.from, so
        // GOOD becomes OK and BAD becomes DROPPED.
        assertEquals(BridgeMessageRtsResultStatus.OK, first.getHumanResultStatus());
        // Feedback states are read by enum name, so ACCEPT_AND_TERMINATE passes through unchanged.
        assertEquals(BridgeMessageRtsResultStatus.ACCEPT_AND_TERMINATE, first.getProcessingFeedback().get(0).getState());
        assertEquals(BridgeMessageRtsResultStatus.DROPPED, response.getBridgeMessageRtses().get(1).getHumanResultStatus());
        // The second message has no text, and it reads as absent.
        assertEquals(Optional.absent(), response.getBridgeMessageRtses().get(1).getText());

        BridgeSearchMessagesResponse withoutPagination = new BridgeSearchMessagesResponse.Builder()
                .setBridgeSearchResponseStatus(response.getBridgeSearchResponseStatus())
                .setBridgeMessageRtses(response.getBridgeMessageRtses())
                .setBridgeSearchPagination(Optional.absent())
                .build();
        JsonNode json = responseMapper.asJson(withoutPagination);
        // Absent pagination is written as an explicit null pagination field, and reading that null
        // gives absent again.
        assertTrue(json.get("pagination").isNull());
        assertFalse(responseMapper.asObject(json).getBridgeSearchPagination().isPresent());
    }

    @Test
    void searchMessagesWithConversationResponseCarriesEachMessageWithOrWithoutItsConversation() throws IOException {
        BridgeSearchMessagesResponse response = readResponse();
        BridgeConversationRts conversation = conversationMapper.asObject(objectMapper.readTree(CONVERSATION));
        // The first message is paired with the shared conversation and the second with none, so
        // both branches of the with-conversation mapper are covered.
        BridgeSearchMessagesWithConversationResponse withConversations = new BridgeSearchMessagesWithConversationResponse.Builder()
                .setBridgeSearchResponseStatus(response.getBridgeSearchResponseStatus())
                .setBridgeMessageWithItsConversationRtses(ImmutableList.of(
                        withConversation(response.getBridgeMessageRtses().get(0), Optional.of(conversation)),
                        withConversation(response.getBridgeMessageRtses().get(1), Optional.absent())))
                .setBridgeSearchPagination(response.getBridgeSearchPagination())
                .build();

        JsonNode json = responseWithConversationMapper.asJson(withConversations);
        BridgeSearchMessagesWithConversationResponse read = responseWithConversationMapper.asObject(json);

        // body is an array of pairs, and each item carries its conversation object under
        // conversation, or a JSON null when there is none.
        assertEquals("c1", json.get("body").get(0).get("conversation").get("id").textValue());
        assertTrue(json.get("body").get(1).get("conversation").isNull());
        assertEquals("c1", read.getBridgeMessageWithItsConversationRtses().get(0).getBridgeConversationRts().get().getId());
        assertEquals("m2", read.getBridgeMessageWithItsConversationRtses().get(1).getBridgeMessageRts().getId());
        assertFalse(read.getBridgeMessageWithItsConversationRtses().get(1).getBridgeConversationRts().isPresent());
        // Pagination is carried over unchanged from the resource, here with 2 messages delivered.
        assertEquals(2L, read.getBridgeSearchPagination().get().getDeliveredCount());
        // Both sides of this compare are mapper output, so no reparse is needed for number node
        // kinds.
        assertEquals(json, responseWithConversationMapper.asJson(read));
    }

    @Test
    void conversationIsWrittenWithItsMessagesUnderBody() throws IOException {
        BridgeConversationRtsWithItsMessageList conversationWithMessages = new BridgeConversationRtsWithItsMessageList.Builder()
                .setBridgeConversationRts(conversationMapper.asObject(objectMapper.readTree(CONVERSATION)))
                .setBridgeMessageRtses(readResponse().getBridgeMessageRtses())
                .build();

        JsonNode json = conversationWithMessagesMapper.asJson(conversationWithMessages);
        BridgeConversationRtsWithItsMessageList read = conversationWithMessagesMapper.asObject(json);

        // Here body is one object: the conversation's own fields, with its messages added under
        // messages. In the search responses body is an array.
        assertEquals("c1", json.get("body").get("id").textValue());
        assertEquals("m2", json.get("body").get("messages").get(1).get("id").textValue());
        assertEquals("ad-9", read.getBridgeConversationRts().getAdId());
        assertEquals("m1", read.getBridgeMessageRtses().get(0).getId());
        assertEquals(2, read.getBridgeMessageRtses().size());
    }

    @Test
    void messageReadsCustomHeadersAndWritesHumanResultDateAndAttachments() {
        // The category, IP and cookie getters are absent on purpose; the mapper must fill them
        // from the X-Cust mail headers on read.
        BridgeMessageRts message = new BridgeMessageRts.Builder()
                .setId("m3")
                .setCategoryId(Optional.absent())
                .setIpAddress(Optional.absent())
                .setCookieValue(Optional.absent())
                .setFilterResultStatus(BridgeMessageRtsResultStatus.HELD)
                .setHumanResultStatus(BridgeMessageRtsResultStatus.HELD)
                .setProcessingFeedback(ImmutableList.of())
                .setMessageDirection(BridgeMessageRtsDirection.UNKNOWN)
                .setMailHeaders(ImmutableMap.of("X-Cust-Categoryid", "42", "X-Cust-Buyerip", "buyer-ip-1", "X-Cust-Buyercookie", "cookie-1"))
                .setReceivedDate(LocalDateTime.of(2026, 12, 10, 15, 34, 40))
                .setState(BridgeMessageRtsStatus.HELD)
                .setText(Optional.of("Hello"))
                .setAttachments(Optional.of(ImmutableList.of("a.png", "b.pdf")))
                .build();

        JsonNode json = messageMapper.asJson(message);
        BridgeMessageRts read = messageMapper.asObject(json);

        // A human result of HELD is written as BAD and read back as DROPPED, so this status does
        // not survive a round trip, while the filter result HELD does.
        assertEquals("BAD", json.get("humanResultState").textValue());
        // The LocalDateTime goes out as a long count of epoch milliseconds, and reading converts
        // it back to an equal value.
        assertEquals(1796916880000L, json.get("receivedDate").longValue());
        assertEquals(2, json.get("attachments").size());
        assertEquals(BridgeMessageRtsResultStatus.DROPPED, read.getHumanResultStatus());
        assertEquals(BridgeMessageRtsResultStatus.HELD, read.getFilterResultStatus());
        // Category, IP and cookie are read from the X-Cust-Categoryid, X-Cust-Buyerip and
        // X-Cust-Buyercookie mail headers, even though the builder left them absent.
        assertEquals(Optional.of("42"), read.getCategoryId());
        assertEquals(Optional.of("buyer-ip-1"), read.getIpAddress());
        assertEquals(Optional.of("cookie-1"), read.getCookieValue());
        assertEquals(message.getReceivedDate(), read.getReceivedDate());
        assertEquals(message.getAttachments(), read.getAttachments());

        // The copy is set to UNCHECKED and its IP header is made a JSON null, so the UNCHECKED
        // round trip and null header values are checked in one pass.
        ObjectNode unchecked = ((ObjectNode) json.deepCopy()).put("humanResultState", "UNCHECKED");
        ((ObjectNode) unchecked.get("mailHeaders")).putNull("X-Cust-Buyerip");
        BridgeMessageRts readUnchecked = messageMapper.asObject(unchecked);
        JsonNode writtenUnchecked = messageMapper.asJson(readUnchecked);
        // Unlike HELD, UNCHECKED survives a write and a second read unchanged.
        assertEquals("UNCHECKED", writtenUnchecked.get("humanResultState").textValue());
        assertEquals(BridgeMessageRtsResultStatus.UNCHECKED, messageMapper.asObject(writtenUnchecked).getHumanResultStatus());
        // A null header value is dropped from the header map on read, and the IP taken from it is
        // absent.
        assertEquals(Optional.absent(), readUnchecked.getIpAddress());
        assertFalse(readUnchecked.getMailHeaders().containsKey("X-Cust-Buyerip"));
    }

    @Test
    void conversationCarriesUsersAsEmailAndAdvertTitleInItsHeaders() throws IOException {
        BridgeConversationRts conversation = conversationMapper.asObject(objectMapper.readTree(CONVERSATION));

        JsonNode json = conversationMapper.asJson(conversation);

        // The platform id asserted is not the one in CONVERSATION, so the mapper sets the platform
        // itself and does not copy the platformId field.
        assertEquals("gumtreeuk", conversation.getPlatformId());
        // The buyer and seller strings become user objects keyed by email, and on output they are
        // written back as bare email strings.
        assertEquals("buyer@example.com", conversation.getBuyer().getEmail());
        assertEquals("seller@example.com", conversation.getSeller().getEmail());
        assertEquals(Optional.of("Red bike"), conversation.getAdvertTitle());
        // creationDate is read from epoch milliseconds into a LocalDateTime.
        assertEquals(LocalDateTime.of(2026, 12, 1, 9, 0), conversation.getCreationDate());
        assertEquals("buyer@example.com", json.get("buyer").textValue());
        // adtitle is present in the written conversationHeaders along with the other headers, so
        // the title is put back into the headers on output.
        assertEquals("Red bike", json.get("conversationHeaders").get("adtitle").textValue());
        assertEquals("web", json.get("conversationHeaders").get("X-Source").textValue());
        assertEquals(1796918525000L, json.get("lastUpdateDate").longValue());

        ObjectNode untitledJson = (ObjectNode) objectMapper.readTree(CONVERSATION);
        ((ObjectNode) untitledJson.get("conversationHeaders")).remove("adtitle");
        // A read, a write and a second read check that a conversation without adtitle gains
        // neither a title nor an adtitle header along the way.
        BridgeConversationRts untitled = conversationMapper.asObject(conversationMapper.asJson(conversationMapper.asObject(untitledJson)));
        assertEquals(Optional.absent(), untitled.getAdvertTitle());
        // The header map holds only X-Source, so an absent title adds no adtitle entry.
        assertEquals(ImmutableMap.of("X-Source", "web"), untitled.getConversationHeaders());
    }

    @Test
    void userKeepsStatusCommentAndAliasMailsAndReadsAbsentOnesAbsent() throws IOException {
        BridgeUserRts user = userMapper.asObject(objectMapper.readTree("""
                {"email": "a@example.com", "status": "BLACKLISTED", "comment": "spam", "aliasMails": ["b@example.com", "c@example.com"]}"""));
        // Null status and comment read as absent, and an empty aliasMails array reads as an empty
        // set.
        BridgeUserRts plain = userMapper.asObject(objectMapper.readTree("""
                {"email": "d@example.com", "status": null, "comment": null, "aliasMails": []}"""));

        assertEquals(Optional.of(BridgeUserRtsStatus.BLACKLISTED), user.getStatus());
        assertEquals(Optional.of("spam"), user.getComment());
        // aliasMails is compared as a set, so order and duplicates in the JSON are not kept.
        assertEquals(ImmutableSet.of("b@example.com", "c@example.com"), user.getAliasMails());
        assertEquals("BLACKLISTED", userMapper.asJson(user).get("status").textValue());
        assertEquals(Optional.absent(), plain.getStatus());
        assertEquals(Optional.absent(), plain.getComment());
        // An absent comment is written as an explicit JSON null, not left out.
        assertTrue(userMapper.asJson(plain).get("comment").isNull());
    }

    @Test
    void feedbackCarriesItsFilterInsideTheDescriptionAndIsDroppedWhenThatIsNotJson() throws IOException {
        BridgeProcessingFeedbackRts feedback = new BridgeProcessingFeedbackRts.Builder()
                .setDescription("Too many messages")
                .setFilterInstance("velocity-1")
                .setFilterName("velocity")
                .setFilterVersion("4")
                .setBridgeFilterType(Optional.of(BridgeFilterType.VELOCITY))
                .setState(BridgeMessageRtsResultStatus.HELD)
                .setUiHint(Optional.absent())
                .build();

        JsonNode json = feedbackMapper.asJson(feedback);
        // asJson packs the plain description, filter name, instance and version into JSON text
        // stored in the description field; here that text is parsed to check its parts.
        JsonNode description = objectMapper.readTree(json.get("description").textValue());
        BridgeProcessingFeedbackRts read = feedbackMapper.asObject(json);

        assertEquals("Too many messages", description.get("description").textValue());
        assertEquals("4", description.get("filterVersion").textValue());
        // Reading unpacks the description text back into separate fields; the filter type and
        // uiHint come from their own fields.
        assertEquals("Too many messages", read.getDescription());
        assertEquals("velocity-1", read.getFilterInstance());
        assertEquals("velocity", read.getFilterName());
        assertEquals("4", read.getFilterVersion());
        assertEquals(Optional.of(BridgeFilterType.VELOCITY), read.getBridgeFilterType());
        assertEquals(Optional.absent(), read.getUiHint());

        ObjectNode unversioned = ((ObjectNode) json.deepCopy()).put("description",
                "{\"description\":\"Too many messages\",\"filterName\":\"velocity\",\"filterInstance\":\"velocity-1\"}");
        BridgeProcessingFeedbackRts readUnversioned = feedbackMapper.asObject(unversioned);
        assertEquals("velocity-1", readUnversioned.getFilterInstance());
        // Packed text without filterVersion still reads, and the version getter returns null
        // rather than failing.
        assertNull(readUnversioned.getFilterVersion());

        ObjectNode notJson = ((ObjectNode) json.deepCopy()).put("description", "Too many messages");
        // If the description is not JSON text, asObject returns null instead of throwing.
        assertNull(feedbackMapper.asObject(notJson));
        // The first message from the resource is written out, and the entry with the non-JSON
        // description is added to its feedback array.
        ObjectNode message = (ObjectNode) messageMapper.asJson(readResponse().getBridgeMessageRtses().get(0));
        ((ArrayNode) message.get("processingFeedback")).add(notJson);
        // The message mapper leaves out the unreadable entry, so only the original knowngood
        // feedback is read back.
        assertEquals(ImmutableList.of("knowngood"), messageMapper.asObject(message).getProcessingFeedback().stream()
                .map(BridgeProcessingFeedbackRts::getFilterName).collect(ImmutableList.toImmutableList()));
    }

    /**
     * Every request built here starts with offset 0; fields are appended right after "offset": 0,
     * so they must be JSON members with no leading comma.
     */
    private JsonNode rewrittenRequest(String fields) throws IOException {
        return requestMapper.asJson(requestMapper.asObject(objectMapper.readTree("{\"offset\": 0, " + fields + "}")));
    }

    /**
     * The resource is parsed anew on each call, so each test gets its own response objects.
     */
    private BridgeSearchMessagesResponse readResponse() throws IOException {
        return responseMapper.asObject(objectMapper.readTree(getClass().getResourceAsStream("/search-response.json")));
    }

    private static BridgeMessageWithItsConversationRts withConversation(BridgeMessageRts message, Optional<BridgeConversationRts> conversation) {
        return new BridgeMessageWithItsConversationRts.Builder().setBridgeMessageRts(message).setBridgeConversationRts(conversation).build();
    }

    // numbers the mappers write as longs compare equal to the ints a parser reads only once written out and read again
    private JsonNode reparsed(JsonNode json) throws IOException {
        return objectMapper.readTree(json.toString());
    }
}
