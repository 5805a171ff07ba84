/*
 * Writes and reads the exemptedCategories integer array used by filter configs that carry exempted
 * category IDs.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.filters.model.BridgeExemptedCategories;
import com.drarotor.replies.filters.model.BridgeExemptedCategoriesBuilder;

public class BridgeExemptedCategoriesJsonMapper {

    public static final String EXEMPTED_CATEGORIES = "exemptedCategories";

    private final ObjectMapper objectMapper;

    public BridgeExemptedCategoriesJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * Puts the IDs into a new array under exemptedCategories in list order, replacing any value
     * already at that key; for example [12, 40] becomes "exemptedCategories":[12,40].
     */
    public void addExemptedCategoriesToJson(ImmutableList<Integer> exemptedCategoryIds, ObjectNode objectNode) {
        ArrayNode exemptedCategories = objectMapper.createArrayNode();
        for (Integer categoryId : exemptedCategoryIds) {
            exemptedCategories.add(categoryId);
        }
        objectNode.put(EXEMPTED_CATEGORIES, exemptedCategories);
    }

    /**
     * Reads the array back into an immutable list and sets it on the builder, returning that same
     * builder type for chaining; an absent key yields an empty list because withArray adds an
     * empty array to the input node.
     */
    public <E extends BridgeExemptedCategories<B, E>, B extends BridgeExemptedCategoriesBuilder<E, B>> B addExemptedCategoriesToBuilder(B builder, JsonNode jsonNode) {
        ImmutableList.Builder<Integer> categoriesBuilder = ImmutableList.builder();
        for (JsonNode exemptedCategoryNode : jsonNode.withArray(EXEMPTED_CATEGORIES)) {
            categoriesBuilder.add(exemptedCategoryNode.asInt());
        }
        return builder.setExemptedCategories(categoriesBuilder.build());
    }
}
