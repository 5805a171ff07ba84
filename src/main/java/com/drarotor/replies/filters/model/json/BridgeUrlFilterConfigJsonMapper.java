/*
 * Converts a BridgeUrlFilterConfig to a JSON object and back. The shared filter fields and the
 * exempted categories are handed to two helper mappers, and this class handles only the safeUrls
 * string array. Both directions go through the same helpers, so those helpers set the JSON shape
 * of the shared parts.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeUrlFilterConfig;

public class BridgeUrlFilterConfigJsonMapper implements JsonMapper<BridgeUrlFilterConfig> {

    private static final String SAFE_URLS = "safeUrls";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    public BridgeUrlFilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper, BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public Class<BridgeUrlFilterConfig> forClass() {
        return BridgeUrlFilterConfig.class;
    }

    @Override
    public JsonNode asJson(BridgeUrlFilterConfig object) {
        // Safe URLs are copied in the order getSafeUrls yields them, so the array order matches
        // the config's order.
        ArrayNode safeUrlsArrayNode = objectMapper.createArrayNode();
        for (String safeUrl : object.getSafeUrls()) {
            safeUrlsArrayNode.add(safeUrl);
        }

        ObjectNode objectNode = objectMapper.createObjectNode();
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);
        objectNode.put(SAFE_URLS, safeUrlsArrayNode);
        return objectNode;
    }

    @Override
    public BridgeUrlFilterConfig asObject(JsonNode json) {
        // withArray returns the existing safeUrls array, or adds an empty one to the input node
        // when the key is missing, so an absent key decodes to an empty list instead of failing.
        ArrayNode safeUrlsArray = json.withArray(SAFE_URLS);
        ImmutableList.Builder<String> safeUrlsBuilder = ImmutableList.builder();
        for (JsonNode safeUrl : safeUrlsArray) {
            // asText turns non-string elements into their text form, so a number 5 in the array
            // becomes the string "5".
            safeUrlsBuilder.add(safeUrl.asText());
        }
        // The common mapper fills the fresh builder and returns it, the exempted-category mapper
        // adds to that same builder, and only then are the safe URLs set and the config built.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(bridgeFilterCommonJsonMapper.asObject(json, new BridgeUrlFilterConfig.Builder()), json)
                .setSafeUrls(safeUrlsBuilder.build())
                .build();
    }
}
