/*
 * Converts a flagged-user header config to and from a Jackson object node. Both directions hand
 * the shared filter fields to the common mapper, which writes into the node or fills the given
 * builder and returns it, then handle the seller and buyer header strings.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeUserFlaggedFilterConfig;

public class BridgeUserFlaggedFilterConfigJsonMapper implements JsonMapper<BridgeUserFlaggedFilterConfig> {

    private static final String SELLER_FLAGGED_HEADER = "sellerFlaggedHeader";
    private static final String BUYER_FLAGGED_HEADER = "buyerFlaggedHeader";
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;

    public BridgeUserFlaggedFilterConfigJsonMapper(ObjectMapper objectMapper, BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
    }

    @Override
    public Class<BridgeUserFlaggedFilterConfig> forClass() {
        return BridgeUserFlaggedFilterConfig.class;
    }

    @Override
    public JsonNode asJson(BridgeUserFlaggedFilterConfig object) {

        ObjectNode objectNode = objectMapper.createObjectNode();

        // Shared fields are written into objectNode in place, so they and the header keys end up
        // in one flat JSON object.
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);

        objectNode.put(SELLER_FLAGGED_HEADER, object.getSellerFlaggedHeader());
        objectNode.put(BUYER_FLAGGED_HEADER, object.getBuyerFlaggedHeader());
        return objectNode;
    }

    @Override
    public BridgeUserFlaggedFilterConfig asObject(JsonNode json) {

        // The returned builder carries the common fields into the header setters; both header keys
        // must be present, as get returns null for a missing key and asText then fails.
        return bridgeFilterCommonJsonMapper.asObject(json, new BridgeUserFlaggedFilterConfig.Builder())
                .setBuyerFlaggedHeader(json.get(BUYER_FLAGGED_HEADER).asText())
                .setSellerFlaggedHeader(json.get(SELLER_FLAGGED_HEADER).asText())
                .build();
    }
}
