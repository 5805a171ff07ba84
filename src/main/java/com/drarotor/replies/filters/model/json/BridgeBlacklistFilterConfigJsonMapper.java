/*
 * Converts a BridgeBlacklistFilterConfig to and from one Jackson object node, handing the shared
 * filter fields and the exempted-category list to two helper mappers. asJson fills a single
 * ObjectNode in order: the nested common block, then the exemptedCategories array, then the
 * blacklist-specific scalars and the stub user array. asObject reverses this by passing one config
 * builder through the common mapper, then the category mapper, then its own setters, and builds
 * once at the end. The property names are the only link between the two directions, so a key
 * changed on one side must change on the other.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeBlacklistFilterConfig;

public class BridgeBlacklistFilterConfigJsonMapper implements JsonMapper<BridgeBlacklistFilterConfig> {

    /**
     * Property names of the blacklist-specific fields, which sit at the top level of the object
     * beside the common block and exemptedCategories.
     */
    public static final String API = "api";
    public static final String API_CONNECTION_TIMEOUT = "apiConnectionTimeout";
    public static final String ACCOUNT_HOLDER_HEADER_VALUE = "accountHolderHeaderValue";
    public static final String SELLER_GOOD_HEADER = "sellerGoodHeader";
    public static final String BUYER_GOOD_HEADER = "buyerGoodHeader";
    public static final String WEB_SERVICE_URL = "webServiceUrl";
    public static final String MAX_CONNECTIONS_PER_ROUTE = "maxConnectionsPerRoute";
    public static final String STUB = "stub";
    public static final String STUB_BLACKLISTED_USERS = "stubBlacklistedUsers";

    /**
     * Used here only as a factory for empty object and array nodes.
     */
    private final ObjectMapper objectMapper;
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;

    public BridgeBlacklistFilterConfigJsonMapper(ObjectMapper objectMapper,
                                                 BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper,
                                                 BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
    }

    @Override
    public Class<BridgeBlacklistFilterConfig> forClass() {
        return BridgeBlacklistFilterConfig.class;
    }

    @Override
    public JsonNode asJson(BridgeBlacklistFilterConfig  filterConfig) {
        // Copies the users into a JSON string array in list order; an empty list gives [].
        ArrayNode stubBlacklistedUsers = objectMapper.createArrayNode();
        for (String blacklistUser : filterConfig.getStubBlacklistedUsers()) {
            stubBlacklistedUsers.add(blacklistUser);
        }
        ObjectNode objectNode = objectMapper.createObjectNode();
        // Writes the common fields as a nested bridgeFilterCommon object on this node before the
        // specific keys are added.
        bridgeFilterCommonJsonMapper.asJson(objectNode, filterConfig);
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(filterConfig.getExemptedCategories(), objectNode);

        objectNode.put(ACCOUNT_HOLDER_HEADER_VALUE, filterConfig.getAccountHolderHeaderValue());
        objectNode.put(API, filterConfig.getApi());
        objectNode.put(API_CONNECTION_TIMEOUT, filterConfig.getApiConnectionTimeout());
        objectNode.put(BUYER_GOOD_HEADER, filterConfig.getBuyerGoodHeader());
        objectNode.put(MAX_CONNECTIONS_PER_ROUTE, filterConfig.getMaxConnectionsPerRoute());
        objectNode.put(SELLER_GOOD_HEADER, filterConfig.getSellerGoodHeader());
        objectNode.put(STUB, filterConfig.getStub());
        objectNode.put(STUB_BLACKLISTED_USERS, stubBlacklistedUsers);
        objectNode.put(WEB_SERVICE_URL, filterConfig.getWebServiceUrl());
        return objectNode;
    }

    @Override
    public BridgeBlacklistFilterConfig asObject(JsonNode filterConfigJson) {
        ImmutableList.Builder<String> stubBlacklistedUsersBuilder = ImmutableList.<String>builder();
        // On an object node, withArray returns the existing array or adds an empty one under that
        // key, so an absent key gives an empty list but also changes the input node.
        for (JsonNode jsonNode : filterConfigJson.withArray(STUB_BLACKLISTED_USERS)) {
            stubBlacklistedUsersBuilder.add(jsonNode.asText());
        }
        // Each helper returns the same builder with its concrete type kept by the generic bounds,
        // which lets the blacklist setters chain on; every scalar key must be present, since get
        // returns null when a key is absent.
        return exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(
                bridgeFilterCommonJsonMapper.asObject(filterConfigJson, new BridgeBlacklistFilterConfig.Builder()), filterConfigJson)
                .setAccountHolderHeaderValue(filterConfigJson.get(ACCOUNT_HOLDER_HEADER_VALUE).asText())
                .setApi(filterConfigJson.get(API).asBoolean())
                .setApiConnectionTimeout(filterConfigJson.get(API_CONNECTION_TIMEOUT).asInt())
                .setBuyerGoodHeader(filterConfigJson.get(BUYER_GOOD_HEADER).asText())
                .setMaxConnectionsPerRoute(filterConfigJson.get(MAX_CONNECTIONS_PER_ROUTE).asInt())
                .setSellerGoodHeader(filterConfigJson.get(SELLER_GOOD_HEADER).asText())
                .setStub(filterConfigJson.get(STUB).asBoolean())
                .setStubBlacklistedUsers(stubBlacklistedUsersBuilder.build())
                .setWebServiceUrl(filterConfigJson.get(WEB_SERVICE_URL).asText())
                .build();
    }
}
