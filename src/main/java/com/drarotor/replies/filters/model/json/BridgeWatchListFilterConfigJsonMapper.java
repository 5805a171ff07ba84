/*
 * Maps a watch-list filter config to and from one flat Jackson object node. Writing fills the node
 * with exempted categories, then the common filter fields, then the API, connection, stub and web
 * service settings, with the stub users as a string array. Reading sets the specific fields first,
 * then passes the same builder and JSON through the exempted-categories mapper and the common
 * mapper, each returning the builder, before calling build.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeWatchListFilterConfig;

public class BridgeWatchListFilterConfigJsonMapper implements JsonMapper<BridgeWatchListFilterConfig> {

    private static final String STUB_WATCHLIST_USERS = "stubWatchlistUsers";

    private static final String API = "api";
    private static final String MAX_CONNECTIONS_PER_ROUTE = "maxConnectionsPerRoute";
    private static final String API_CONNECTION_TIMEOUT = "apiConnectionTimeout";
    private static final String WEB_SERVICE_URL = "webServiceUrl";
    private static final String STUB = "stub";
    private final BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper;
    private final BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper;
    private final ObjectMapper objectMapper;

    public BridgeWatchListFilterConfigJsonMapper(BridgeFilterCommonJsonMapper bridgeFilterCommonJsonMapper, BridgeExemptedCategoriesJsonMapper exemptedCategoriesJsonMapper, ObjectMapper objectMapper) {
        this.bridgeFilterCommonJsonMapper = bridgeFilterCommonJsonMapper;
        this.exemptedCategoriesJsonMapper = exemptedCategoriesJsonMapper;
        this.objectMapper = objectMapper;
    }

    @Override
    public JsonNode asJson(BridgeWatchListFilterConfig object) {

        ImmutableList<String> stubWatchlistUsers = object.getStubWatchlistUsers();
        // Stub users are copied in list order into a JSON array of strings; an empty list gives an
        // empty array.
        ArrayNode arrayNode = objectMapper.createArrayNode();
        for (String stubWatchlistUser : stubWatchlistUsers) {
            arrayNode.add(stubWatchlistUser);
        }

        ObjectNode objectNode = objectMapper.createObjectNode();
        // Both helper mappers write into objectNode in place before the filter's own keys are
        // added.
        exemptedCategoriesJsonMapper.addExemptedCategoriesToJson(object.getExemptedCategories(), objectNode);
        bridgeFilterCommonJsonMapper.asJson(objectNode, object);
        objectNode.put(API, object.getApi());
        objectNode.put(API_CONNECTION_TIMEOUT, object.getApiConnectionTimeout());
        objectNode.put(MAX_CONNECTIONS_PER_ROUTE, object.getMaxConnectionsPerRoute());
        objectNode.put(STUB, object.getStub());
        objectNode.put(STUB_WATCHLIST_USERS, arrayNode);
        objectNode.put(WEB_SERVICE_URL, object.getWebServiceUrl());
        return objectNode;
    }

    @Override
    public BridgeWatchListFilterConfig asObject(JsonNode json) {
        ImmutableList.Builder<String> stubWatchlistUsersBuilder = ImmutableList.builder();
        // withArray returns the existing array, or adds and returns an empty one when the key is
        // absent, so a missing stubWatchlistUsers becomes an empty list and the input node gains
        // that key; unlike the other keys it is optional.
        JsonNode stubWatchlistUsersNode = json.withArray(STUB_WATCHLIST_USERS);
        for (JsonNode stubWatchlistUserNode : stubWatchlistUsersNode) {
            stubWatchlistUsersBuilder.add(stubWatchlistUserNode.asText());
        }
        ImmutableList<String> stubWatchlistUsers = stubWatchlistUsersBuilder.build();

        // Every other key must be present, as get returns null for a missing one. asInt parses
        // numeric text, so "5000" gives 5000, while non-numeric text gives 0; asBoolean turns the
        // text "true" into true and other text into false.
        return bridgeFilterCommonJsonMapper.asObject(json, exemptedCategoriesJsonMapper.addExemptedCategoriesToBuilder(new BridgeWatchListFilterConfig.Builder()
                .setApi(json.get(API).asBoolean())
                .setApiConnectionTimeout(json.get(API_CONNECTION_TIMEOUT).asInt())
                .setMaxConnectionsPerRoute(json.get(MAX_CONNECTIONS_PER_ROUTE).asInt())
                .setStub(json.get(STUB).asBoolean())
                .setStubWatchlistUsers(stubWatchlistUsers)
                .setWebServiceUrl(json.get(WEB_SERVICE_URL).asText()), json)
        ).build();
    }

    @Override
    public Class<BridgeWatchListFilterConfig> forClass() {
        return BridgeWatchListFilterConfig.class;
    }
}
