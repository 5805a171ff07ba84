/*
 * Converts a known-good filter configuration to and from a single JSON object. The object holds
 * the exempted categories, the common filter fields, and the buyer and seller header values. The
 * first two parts are written and read by their own shared mappers; the headers are handled here.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeKnownGoodFilterConfig;

public class BridgeKnownGoodFilterConfigJsonMapper implements JsonMapper<BridgeKnownGoodFilterConfig> {
    /**
     * Field names for the two header values, shared by both directions.
     */
    private static final String SELLER_GOOD_HEADER = "sellerGoodHeader";
    private static final String BUYER_GOOD_HEADER = "buyerGoodHeader";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    @Override
    public Class<BridgeKnownGoodFilterConfig> forClass() {
        return BridgeKnownGoodFilterConfig.class;
    }

    public BridgeKnownGoodFilterConfigJsonMapper(final ObjectMapper objectMapper,
                                                 final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper,
                                                 final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeKnownGoodFilterConfig object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        // Writes the exempted categories first, then the common fields, then the headers, all into
        // one flat object.
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);

        bridgeFilterCommonJsonMapper.asJson(objectNode, object);

        objectNode.put(BUYER_GOOD_HEADER, object.getBuyerGoodHeader());

        objectNode.put(SELLER_GOOD_HEADER, object.getSellerGoodHeader());

        return objectNode;
    }

    @Override
    public BridgeKnownGoodFilterConfig asObject(JsonNode json) {

        // The common mapper fills the shared fields, and the exempted categories mapper then adds
        // its part to the same builder and returns it, so the header setters can be chained. A
        // missing header field makes get return null and asText throw NullPointerException.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(bridgeFilterCommonJsonMapper.asObject(json, new BridgeKnownGoodFilterConfig.Builder()), json)
                .setBuyerGoodHeader(json.get(BUYER_GOOD_HEADER).asText())
                .setSellerGoodHeader(json.get(SELLER_GOOD_HEADER).asText())
                .build();

    }
}
