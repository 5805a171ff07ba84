/*
 * Maps a config holding one nested RTS2 filter config to and from JSON, storing that config as the
 * only element of a "configs" array; the nested conversion is left to the RTS2 filter config
 * mapper in both directions.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.RTS2AllFilterConfig;
import com.drarotor.replies.filters.model.RTS2FilterConfig;

public class RTS2AllFiltersConfigJsonMapper implements JsonMapper<RTS2AllFilterConfig> {

    private ObjectMapper objectMapper;
    private RTS2FilterConfigJsonMapper rts2FilterConfigJsonMapper;

    public RTS2AllFiltersConfigJsonMapper(ObjectMapper objectMapper, RTS2FilterConfigJsonMapper rts2FilterConfigJsonMapper) {
        this.objectMapper = objectMapper;
        this.rts2FilterConfigJsonMapper = rts2FilterConfigJsonMapper;
    }

    @Override
    public JsonNode asJson(RTS2AllFilterConfig object) {
        ObjectNode objectNode = objectMapper.createObjectNode();

        ArrayNode configArrayNode = objectMapper.createArrayNode();
        // getConfigs yields a single config, so the array written here has exactly one element.
        configArrayNode.add(rts2FilterConfigJsonMapper.asJson(object.getConfigs()));
        objectNode.put("configs", configArrayNode);

        return objectNode;
    }

    @Override
    public RTS2AllFilterConfig asObject(JsonNode json) {
        // Only the first array element is read and any further ones are ignored; a missing
        // "configs" key fails on the get(0) call, and an empty array hands null to the nested
        // mapper.
        JsonNode configs = json.get("configs").get(0);
        RTS2FilterConfig rts2FilterConfig = rts2FilterConfigJsonMapper.asObject(configs);

        return new RTS2AllFilterConfig.Builder().setConfigs(rts2FilterConfig).build();
    }

    @Override
    public Class<RTS2AllFilterConfig> forClass() {
        return RTS2AllFilterConfig.class;
    }
}
