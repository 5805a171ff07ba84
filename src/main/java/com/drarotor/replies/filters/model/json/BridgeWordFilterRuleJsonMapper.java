/*
 * Converts one word filter rule, a pattern with a word-boundary flag and a set of exception
 * strings, to a JSON object and back.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableSortedSet;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeWordFilterRule;

public class BridgeWordFilterRuleJsonMapper implements JsonMapper<BridgeWordFilterRule> {

    public static final String EXCEPTIONS = "exceptions";
    public static final String PATTERN = "pattern";
    public static final String WORD_BOUNDARIES = "wordBoundaries";

    private final ObjectMapper objectMapper;

    public BridgeWordFilterRuleJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public Class<BridgeWordFilterRule> forClass() {
        return BridgeWordFilterRule.class;
    }

    @Override
    public JsonNode asJson(BridgeWordFilterRule object) {
        ObjectNode objectNode = objectMapper.createObjectNode();
        ArrayNode exceptions = objectMapper.createArrayNode();
        for (String exception : object.getExceptions()) {
            exceptions.add(exception);
        }
        objectNode.put(EXCEPTIONS, exceptions);
        objectNode.put(PATTERN, object.getPattern());
        objectNode.put(WORD_BOUNDARIES, object.isWordBoundaries());
        return objectNode;
    }

    @Override
    public BridgeWordFilterRule asObject(JsonNode json) {
        // The natural-order sorted set drops duplicates and sorts the exceptions, so ["b","a","a"]
        // decodes to [a, b] whatever order the JSON held.
        ImmutableSortedSet.Builder<String> exceptionsBuilder = ImmutableSortedSet.naturalOrder();
        // withArray treats a missing exceptions key as an empty array and adds that array to the
        // input node.
        for (JsonNode exception : json.withArray(EXCEPTIONS)) {
            exceptionsBuilder.add(exception.asText());
        }
        ImmutableSortedSet<String> exceptions = exceptionsBuilder.build();
        // pattern and wordBoundaries have no fallback: get returns Java null for a missing key, so
        // both keys must be present for the rule to decode.
        return new BridgeWordFilterRule.Builder()
                .setExceptions(exceptions)
                .setPattern(json.get(PATTERN).asText())
                .setWordBoundaries(json.get(WORD_BOUNDARIES).asBoolean())
                .build();
    }
}
