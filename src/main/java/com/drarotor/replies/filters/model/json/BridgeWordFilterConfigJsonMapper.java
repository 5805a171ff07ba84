/*
 * Converts a BridgeWordFilterConfig to JSON and back. Shared filter fields and exempted categories
 * go to helper mappers, and each entry of the rules array is delegated to
 * BridgeWordFilterRuleJsonMapper. Rules keep their list order in both directions, so rule i in the
 * config is element i of the array.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeWordFilterConfig;
import com.drarotor.replies.filters.model.BridgeWordFilterRule;

public class BridgeWordFilterConfigJsonMapper implements JsonMapper<BridgeWordFilterConfig> {

    public static final String RULES = "rules";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeWordFilterRuleJsonMapper bridgeWordFilterRuleJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    public BridgeWordFilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper, BridgeWordFilterRuleJsonMapper bridgeWordFilterRuleJsonMapper, BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.bridgeWordFilterRuleJsonMapper = bridgeWordFilterRuleJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public Class<BridgeWordFilterConfig> forClass() {
        return BridgeWordFilterConfig.class;
    }

    @Override
    public JsonNode asJson(BridgeWordFilterConfig object) {
        ObjectNode objectNode = objectMapper.createObjectNode();
        // Here the common fields are written before the exempted categories, the reverse of the
        // URL and velocity mappers, so the output keys appear in that order.
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);
        ArrayNode rules = objectMapper.createArrayNode();
        for (BridgeWordFilterRule rule : object.getRules()) {
            // Each rule becomes its own nested object, built by the rule mapper.
            rules.add(bridgeWordFilterRuleJsonMapper.asJson(rule));
        }
        objectNode.put(RULES, rules);
        return objectNode;
    }

    @Override
    public BridgeWordFilterConfig asObject(JsonNode json) {
        // withArray adds an empty rules array to the input when the key is missing, so a config
        // without rules decodes to an empty list, while a rules value that is not an array makes
        // it throw.
        JsonNode rulesNodes = json.withArray(RULES);
        ImmutableList.Builder<BridgeWordFilterRule> bridgeWordFilterRulesBuilder = ImmutableList.builder();
        for (JsonNode ruleNode : rulesNodes) {
            bridgeWordFilterRulesBuilder.add(bridgeWordFilterRuleJsonMapper.asObject(ruleNode));
        }
        ImmutableList<BridgeWordFilterRule> rules = bridgeWordFilterRulesBuilder.build();
        // The rule list is fully built before any builder is created, so a rule that fails to
        // decode stops the whole config before the shared fields are read.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(bridgeFilterCommonJsonMapper.asObject(json, new BridgeWordFilterConfig.Builder()), json)
                .setRules(rules)
                .build();
    }
}
