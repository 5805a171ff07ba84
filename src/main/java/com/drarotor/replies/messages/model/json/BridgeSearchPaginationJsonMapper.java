/*
 * Maps pagination to and from a flat JSON object with the fields from, deliveredCount and
 * totalCount, which asJson writes and asObject reads back under the same names.
 */
package com.drarotor.replies.messages.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.messages.model.BridgeSearchPagination;

public class BridgeSearchPaginationJsonMapper implements JsonMapper<BridgeSearchPagination> {

    /**
     * These wire names are shared by both directions.
     */
    public static final String FROM = "from";
    public static final String DELIVERED_COUNT = "deliveredCount";
    public static final String TOTAL_COUNT = "totalCount";


    private final ObjectMapper objectMapper;

    public BridgeSearchPaginationJsonMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeSearchPagination object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        objectNode.put(FROM, object.getFrom());
        objectNode.put(DELIVERED_COUNT, object.getDeliveredCount());
        objectNode.put(TOTAL_COUNT, object.getTotalCount());

        return objectNode;
    }

    @Override
    public BridgeSearchPagination asObject(JsonNode json) {
        // All three fields must be present, since get returns null for a missing one. asLong
        // accepts numbers and numeric text, so {"from":20,"deliveredCount":10,"totalCount":57}
        // gives 20, 10 and 57, while non-numeric text reads as 0.
        Long from = json.get(FROM).asLong();
        Long deliveredCount = json.get(DELIVERED_COUNT).asLong();
        Long totalCount = json.get(TOTAL_COUNT).asLong();

        return new BridgeSearchPagination.Builder()
                .setFrom(from)
                .setDeliveredCount(deliveredCount)
                .setTotalCount(totalCount)
                .build();
    }

    @Override
    public Class<BridgeSearchPagination> forClass() {
        return BridgeSearchPagination.class;
    }

}
