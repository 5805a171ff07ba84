/*
 * Converts a BridgeConversationRts to a Jackson object node and back, so the two methods must keep
 * the same field names, taken from the public constants. asJson flattens the buyer and seller to
 * their email strings, stores the advert title inside the conversation headers object, and writes
 * both dates as epoch milliseconds in UTC. asObject reverses this with private helpers that
 * rebuild bare users, a string map of headers and UTC date-times. Reading back does not use the
 * stored platform id.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedSet;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeConversationRts;
import com.drarotor.replies.messages.model.BridgeConversationRtsStatus;
import com.drarotor.replies.messages.model.BridgeUserRts;

import java.util.Iterator;
import java.util.Map;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

public class BridgeConversationRtsJsonMapper implements JsonMapper<BridgeConversationRts> {

    public static final String ID = "id";
    public static final String AD_ID = "adId";
    public static final String AD_TITLE = "adtitle";
    public static final String PLATFORM_ID = "platformId";
    public static final String BUYER = "buyer";
    public static final String BUYER_ANONYMOUS_EMAIL = "buyerAnonymousEmail";
    public static final String SELLER = "seller";
    public static final String SELLER_ANONYMOUS_EMAIL = "sellerAnonymousEmail";
    public static final String CONVERSATION_HEADERS = "conversationHeaders";
    public static final String CREATION_DATE = "creationDate";
    public static final String LAST_UPDATED_DATE = "lastUpdateDate";
    public static final String STATUS = "status";
    /**
     * Fixed platform id that asObject assigns to every conversation it reads, whatever platformId
     * value the JSON holds.
     */
    public static final String GUMTREEUK = "gumtreeuk";
    
    /**
     * Supplies the empty object nodes that asJson fills; the mapper keeps no other state.
     */
    private final ObjectMapper objectMapper;

    public BridgeConversationRtsJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeConversationRts object) {
        final ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put(ID, object.getId());
        objectNode.put(AD_ID, object.getAdId());
        objectNode.put(PLATFORM_ID, object.getPlatformId());
        // Only the email is written, so the other user fields are lost; asBasicUserRts fills them
        // with empty defaults on the way back.
        objectNode.put(BUYER, object.getBuyer().getEmail());
        objectNode.put(BUYER_ANONYMOUS_EMAIL, object.getBuyerAnonymousEmail());
        objectNode.put(SELLER, object.getSeller().getEmail());
        objectNode.put(SELLER_ANONYMOUS_EMAIL, object.getSellerAnonymousEmail());
        final ObjectNode conversationHeaders = objectMapper.createObjectNode();
        for (Map.Entry<String, String> header : object.getConversationHeaders().entrySet()) {
            conversationHeaders.put(header.getKey(), header.getValue());
        }
        // This is written after the header loop, so it replaces any header already keyed
        // "adtitle"; an absent title becomes a JSON null under that key.
        conversationHeaders.put(AD_TITLE, object.getAdvertTitle().orNull());
        objectNode.put(CONVERSATION_HEADERS, conversationHeaders);
        // Treats the local date-time as UTC, so 1970-01-01T00:00:01 becomes 1000; anything finer
        // than a millisecond is dropped.
        objectNode.put(CREATION_DATE, object.getCreationDate().toInstant(ZoneOffset.UTC).toEpochMilli());
        objectNode.put(LAST_UPDATED_DATE, object.getLastUpdateDate().toInstant(ZoneOffset.UTC).toEpochMilli());
        objectNode.put(STATUS, object.getStatus().name());
        return objectNode;
    }


    @Override
    public BridgeConversationRts asObject(JsonNode json) {
        // Each of these fields must be present, because get returns null for a missing key and the
        // following asText call would then fail.
        String id = json.get(ID).asText();
        String adId = json.get(AD_ID).asText();
        String platformId = GUMTREEUK;
        BridgeUserRts buyer = asBasicUserRts(json.get(BUYER));
        String buyerAnonymousEmail = json.get(BUYER_ANONYMOUS_EMAIL).asText();
        BridgeUserRts seller = asBasicUserRts(json.get(SELLER));
        String sellerAnonymousEmail = json.get(SELLER_ANONYMOUS_EMAIL).asText();
        final ImmutableMap<String, String> conversationHeaders = asStringsImmutableMap(json.get(CONVERSATION_HEADERS));
        // The title is read back from the headers, and the "adtitle" entry stays in the header map
        // as well; a null title was skipped by asStringsImmutableMap, so it comes back as absent.
        Optional<String> advertTitle = Optional.fromNullable(conversationHeaders.get(AD_TITLE));
        final LocalDateTime creationDate = asLocalDateTime(json.get(CREATION_DATE));
        final LocalDateTime lastUpdateDate = asLocalDateTime(json.get(LAST_UPDATED_DATE));
        // valueOf needs the exact enum name that asJson wrote and throws on any other text.
        BridgeConversationRtsStatus status = BridgeConversationRtsStatus.valueOf(json.get(STATUS).asText());

        return new BridgeConversationRts.Builder()
                .setId(id)
                .setAdId(adId)
                .setAdvertTitle(advertTitle)
                .setPlatformId(platformId)
                .setBuyer(buyer)
                .setBuyerAnonymousEmail(buyerAnonymousEmail)
                .setSeller(seller)
                .setSellerAnonymousEmail(sellerAnonymousEmail)
                .setConversationHeaders(conversationHeaders)
                .setCreationDate(creationDate)
                .setLastUpdateDate(lastUpdateDate)
                .setStatus(status).build();
    }

    /**
     * Builds a user from the email string alone, with no status, no comment and an empty naturally
     * ordered alias set.
     */
    private BridgeUserRts asBasicUserRts(JsonNode userEmail) {
        return new BridgeUserRts.Builder().setEmail(userEmail.asText())
                .setStatus(Optional.absent())
                .setComment(Optional.absent())
                .setAliasMails(ImmutableSortedSet.<String>naturalOrder().build())
                .build();
    }

    private ImmutableMap<String, String> asStringsImmutableMap(JsonNode map) {
        final ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
        final Iterator<Map.Entry<String, JsonNode>> fields = map.fields();
        while (fields.hasNext()) {
            final Map.Entry<String, JsonNode> entry = fields.next();
            // JSON null values are left out, so a key written as null does not appear in the map
            // at all.
            if (!entry.getValue().isNull()) {
                builder.put(entry.getKey(), entry.getValue().asText());
            }
        }
        return builder.build();
    }

    /**
     * Inverse of the conversion in asJson: 1000 becomes the instant 1970-01-01T00:00:01Z, read as
     * a UTC local date-time.
     */
    private LocalDateTime asLocalDateTime(JsonNode jsonNode) {
        final long epochMilliseconds = jsonNode.asLong();
        final Instant instant = Instant.ofEpochMilli(epochMilliseconds);
        final LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
        return localDateTime;
    }

    @Override
    public Class<BridgeConversationRts> forClass() {
        return BridgeConversationRts.class;
    }
}
