/*
 * Converts a BridgeUserRts into a JSON object holding email, status, comment and the alias mail
 * list, and back again. An absent status or comment is written as an explicit JSON null, which
 * asObject recognizes by its "null" text and turns back into an absent Optional. Alias mails are
 * read back into a sorted set ordered by hash code first and then by natural order.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSortedSet;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeUserRts;
import com.drarotor.replies.messages.model.BridgeUserRtsStatus;

import java.util.Comparator;

public class BridgeUserRtsJsonMapper implements JsonMapper<BridgeUserRts> {

    public static final String EMAIL = "email";
    public static final String STATUS = "status";
    public static final String COMMENT = "comment";
    public static final String ALIAS_MAILS = "aliasMails";
    private final ObjectMapper objectMapper;

    public BridgeUserRtsJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeUserRts object) {
        ObjectNode objectNode = objectMapper.createObjectNode();
        objectNode.put(EMAIL, object.getEmail());
        // Writes a JSON null rather than omitting the key when status is absent; the comment below
        // is handled the same way.
        objectNode.put(STATUS, object.getStatus().isPresent() ? object.getStatus().get().name() : null);
        objectNode.put(COMMENT, object.getComment().orNull());
        ArrayNode aliasMails = objectMapper.createArrayNode();
        for(String aliasMail : object.getAliasMails()) {
            aliasMails.add(aliasMail);
        }
        objectNode.put(ALIAS_MAILS, aliasMails);
        return objectNode;
    }

    /**
     * Email and aliasMails are read without presence checks, so the input must carry both keys;
     * asJson always writes them. An unknown status name makes valueOf throw
     * IllegalArgumentException.
     */
    @Override
    public BridgeUserRts asObject(JsonNode json) {
        String email = json.get(EMAIL).asText();
        JsonNode statusJson = json.get(STATUS);

        BridgeUserRtsStatus status = null;
        if (statusJson != null && !statusJson.asText().equals("null")) {
            status = BridgeUserRtsStatus.valueOf(statusJson.asText());
        }
        Optional<BridgeUserRtsStatus> optionalStatus = Optional.fromNullable(status);

        JsonNode commentNode = json.get(COMMENT);
        String comment = null;
        if(commentNode != null && !commentNode.asText().equals("null")) {
            comment = commentNode.asText();
        }
        Optional<String> optionalComment = Optional.fromNullable(comment);

        ImmutableSortedSet<String> aliasMails = asImmutableSortedSet(json.get(ALIAS_MAILS));

        return new BridgeUserRts.Builder()
                .setEmail(email).setStatus(optionalStatus).setComment(optionalComment).setAliasMails(aliasMails).build();
    }

    /**
     * Orders strings by hash code and falls back to compareTo only on ties, so the order is not
     * alphabetical: "b" (hash 98) sorts before "aa" (hash 3104). Strings that compare equal are
     * kept once, so duplicate aliases collapse into one.
     */
    private ImmutableSortedSet<String> asImmutableSortedSet(JsonNode array) {
        Comparator<String> mailComparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int result = Integer.compare(o1.hashCode(), o2.hashCode());
                return result != 0 ? result : o1.compareTo(o2);
            }
        };

        ImmutableSortedSet.Builder<String> aliasMailsBuilder = new ImmutableSortedSet.Builder<String>(mailComparator);

        for (JsonNode item : array) {
            aliasMailsBuilder.add(item.asText());
        }

        return aliasMailsBuilder.build();
    }

    @Override
    public Class<BridgeUserRts> forClass() {
        return BridgeUserRts.class;
    }
}
