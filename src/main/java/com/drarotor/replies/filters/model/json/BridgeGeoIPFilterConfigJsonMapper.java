/*
 * Converts a geo-IP bridge filter config to and from a Jackson JSON tree. Writing builds one
 * object node, lets the shared-field mapper and the exempted-categories mapper fill their parts,
 * then adds the country strings as an array. Reading turns that array back into an immutable set.
 * It then passes a new builder through the same two helpers before setting the countries and
 * building.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableSet;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeGeoIPFilterConfig;

public class BridgeGeoIPFilterConfigJsonMapper implements JsonMapper<BridgeGeoIPFilterConfig> {

    /**
     * Key used for both writing and reading, so the two directions stay in step.
     */
    public static final String COUNTRY_SET = "countrySet";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    @Override
    public Class<BridgeGeoIPFilterConfig> forClass() {
        return BridgeGeoIPFilterConfig.class;
    }

    public BridgeGeoIPFilterConfigJsonMapper(final ObjectMapper objectMapper,
                                             final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper,
                                             final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeGeoIPFilterConfig object) {
        ArrayNode arrayNode = objectMapper.createArrayNode();

        ImmutableSet<String> countrySet = object.getCountrySet();
        // ImmutableSet keeps insertion order, so the array lists countries in the order they were
        // added to the config.
        for (String country : countrySet) {
            arrayNode.add(country);
        }

        ObjectNode objectNode = objectMapper.createObjectNode();

        bridgeFilterCommonJsonMapper.asJson(objectNode, object);

        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);

        objectNode.put(COUNTRY_SET, arrayNode);

        return objectNode;
    }


    @Override
    public BridgeGeoIPFilterConfig asObject(JsonNode json) {

        ImmutableSet.Builder<String> countrySetBuilder = ImmutableSet.builder();

        // withArray gives an empty array when the key is absent, so a missing field yields an
        // empty set. Duplicate entries collapse into one.
        for (JsonNode jsonNode : json.withArray(COUNTRY_SET)) {
            countrySetBuilder.add(jsonNode.asText());
        }

        ImmutableSet<String> countrySet = countrySetBuilder.build();

        // The shared-field mapper fills the builder first, then the exempted-categories mapper,
        // and the countries are set last.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(bridgeFilterCommonJsonMapper.asObject(json, new BridgeGeoIPFilterConfig.Builder()), json)
                .setCountrySet(countrySet)
                .build();

    }

}
