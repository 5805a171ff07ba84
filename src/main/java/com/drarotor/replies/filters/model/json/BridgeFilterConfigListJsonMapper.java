/*
 * Converts a whole list of bridge filter configurations to and from a JSON array, handing each
 * entry to the mapper for its filter type. Writing reads the type from each config's common part
 * and has the matching per-type mapper render the config. The result is wrapped as an object
 * holding the type name and the rendered config. Reading reverses this, using the stored type name
 * to choose the mapper before the config body is parsed. The ten per-type mappers are injected
 * through the constructor and shared by both directions, so a supported type needs a case in both
 * switches.
 */
package com.drarotor.replies.filters.model.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.drarotor.replies.JsonMapper;
import com.drarotor.replies.filters.model.BridgeBlacklistFilterConfig;
import com.drarotor.replies.filters.model.BridgeCatFilterConfig;
import com.drarotor.replies.filters.model.BridgeFilterConfig;
import com.drarotor.replies.filters.model.BridgeFilterConfigList;
import com.drarotor.replies.filters.model.BridgeFilterType;
import com.drarotor.replies.filters.model.BridgeGeoIPFilterConfig;
import com.drarotor.replies.filters.model.BridgeGeoIPLookupFilterConfig;
import com.drarotor.replies.filters.model.BridgeKnownGoodFilterConfig;
import com.drarotor.replies.filters.model.BridgeUrlFilterConfig;
import com.drarotor.replies.filters.model.BridgeUserFlaggedFilterConfig;
import com.drarotor.replies.filters.model.BridgeVelocityFilterConfig;
import com.drarotor.replies.filters.model.BridgeWatchListFilterConfig;
import com.drarotor.replies.filters.model.BridgeWordFilterConfig;

/**
 * Builds the correct BridgeFilterConfig list type based on the parsed JSON. Mapping bridge filter configurations by
 * querying the bridgeCommon filter type.
 */
public class BridgeFilterConfigListJsonMapper implements JsonMapper<BridgeFilterConfigList> {

    /**
     * Key of the wrapper field holding the enum constant's name. asObject depends on it to pick a
     * mapper, because the type is stored beside the config rather than inferred from the config's
     * fields.
     */
    private static final String FILTERTYPE = "filterType";
    /**
     * Key of the wrapper field holding the per-type mapper's output, which is passed back
     * unchanged to the same mapper when reading.
     */
    private static final String FILTERCONFIG = "filterConfig";
    /**
     * Used here only to create the array and wrapper nodes; the config bodies come from the
     * per-type mappers.
     */
    private final ObjectMapper objectMapper;
    /**
     * One mapper per filter type, each reached only through its matching case in asJson and
     * asObject.
     */
    private final BridgeBlacklistFilterConfigJsonMapper bridgeBlacklistFilterConfigJsonMapper;
    private final BridgeCatFilterConfigJsonMapper bridgeCatFilterConfigJsonMapper;
    private final BridgeGeoIPFilterConfigJsonMapper bridgeGeoIPFilterConfigJsonMapper;
    private final BridgeGeoIPLookupFilterConfigJsonMapper bridgeGeoIPLookupFilterConfigJsonMapper;
    private final BridgeKnownGoodFilterConfigJsonMapper bridgeKnownGoodFilterConfigJsonMapper;
    private final BridgeUrlFilterConfigJsonMapper bridgeUrlFilterConfigJsonMapper;
    private final BridgeUserFlaggedFilterConfigJsonMapper bridgeUserFlaggedFilterConfigJsonMapper;
    private final BridgeVelocityFilterConfigJsonMapper bridgeVelocityFilterConfigJsonMapper;
    private final BridgeWatchListFilterConfigJsonMapper bridgeWatchListFilterConfigJsonMapper;
    private final BridgeWordFilterConfigJsonMapper bridgeWordFilterConfigJsonMapper;

    /**
     * Only stores the node factory and the per-type mappers; nothing is checked, so a null mapper
     * fails only when an entry of its type is mapped.
     */
    public BridgeFilterConfigListJsonMapper(final ObjectMapper objectMapper,
                                            final BridgeBlacklistFilterConfigJsonMapper bridgeBlacklistFilterConfigJsonMapper,
                                            final BridgeCatFilterConfigJsonMapper bridgeCatFilterConfigJsonMapper,
                                            final BridgeGeoIPFilterConfigJsonMapper bridgeGeoIPFilterConfigJsonMapper,
                                            final BridgeGeoIPLookupFilterConfigJsonMapper bridgeGeoIPLookupFilterConfigJsonMapper,
                                            final BridgeKnownGoodFilterConfigJsonMapper bridgeKnownGoodFilterConfigJsonMapper,
                                            final BridgeUrlFilterConfigJsonMapper bridgeUrlFilterConfigJsonMapper,
                                            final BridgeUserFlaggedFilterConfigJsonMapper bridgeUserFlaggedFilterConfigJsonMapper,
                                            final BridgeVelocityFilterConfigJsonMapper bridgeVelocityFilterConfigJsonMapper,
                                            final BridgeWatchListFilterConfigJsonMapper bridgeWatchListFilterConfigJsonMapper,
                                            final BridgeWordFilterConfigJsonMapper bridgeWordFilterConfigJsonMapper) {
        this.objectMapper = objectMapper;
        this.bridgeBlacklistFilterConfigJsonMapper = bridgeBlacklistFilterConfigJsonMapper;
        this.bridgeCatFilterConfigJsonMapper = bridgeCatFilterConfigJsonMapper;
        this.bridgeGeoIPFilterConfigJsonMapper = bridgeGeoIPFilterConfigJsonMapper;
        this.bridgeGeoIPLookupFilterConfigJsonMapper = bridgeGeoIPLookupFilterConfigJsonMapper;
        this.bridgeKnownGoodFilterConfigJsonMapper = bridgeKnownGoodFilterConfigJsonMapper;
        this.bridgeUrlFilterConfigJsonMapper = bridgeUrlFilterConfigJsonMapper;
        this.bridgeUserFlaggedFilterConfigJsonMapper = bridgeUserFlaggedFilterConfigJsonMapper;
        this.bridgeVelocityFilterConfigJsonMapper = bridgeVelocityFilterConfigJsonMapper;
        this.bridgeWatchListFilterConfigJsonMapper = bridgeWatchListFilterConfigJsonMapper;
        this.bridgeWordFilterConfigJsonMapper = bridgeWordFilterConfigJsonMapper;
    }

    @Override
    public JsonNode asJson(BridgeFilterConfigList object) {

        ArrayNode arrayNode = objectMapper.createArrayNode();

        for (BridgeFilterConfig<?, ?> bridgeFilterConfig : object.getBridgeFilterConfigs()) {

            final JsonNode filterConfigNode;

            // The type declared in the common part chooses the mapper, not the runtime class. If
            // the two disagree, the cast in the chosen case throws ClassCastException, and a null
            // type makes the switch throw NullPointerException.
            BridgeFilterType bridgeFilterType = bridgeFilterConfig.getBridgeFilterCommon()
                    .getBridgeFilterType();

            // Each case casts to the concrete config class that its per-type mapper accepts.
            switch (bridgeFilterType) {
                case CAT:
                    filterConfigNode = bridgeCatFilterConfigJsonMapper.asJson((BridgeCatFilterConfig) bridgeFilterConfig);
                    break;
                case WORD:
                    filterConfigNode = bridgeWordFilterConfigJsonMapper.asJson((BridgeWordFilterConfig) bridgeFilterConfig);
                    break;
                case GEOIP:
                    filterConfigNode = bridgeGeoIPFilterConfigJsonMapper.asJson((BridgeGeoIPFilterConfig) bridgeFilterConfig);
                    break;
                case GEOIPLOOKUP:
                    filterConfigNode = bridgeGeoIPLookupFilterConfigJsonMapper.asJson((BridgeGeoIPLookupFilterConfig) bridgeFilterConfig);
                    break;
                case BLACKLIST:
                    filterConfigNode = bridgeBlacklistFilterConfigJsonMapper.asJson((BridgeBlacklistFilterConfig) bridgeFilterConfig);
                    break;
                case WATCHLIST:
                    filterConfigNode = bridgeWatchListFilterConfigJsonMapper.asJson((BridgeWatchListFilterConfig) bridgeFilterConfig);
                    break;
                case KNOWNGOOD:
                    filterConfigNode = bridgeKnownGoodFilterConfigJsonMapper.asJson((BridgeKnownGoodFilterConfig) bridgeFilterConfig);
                    break;
                case URL:
                    filterConfigNode = bridgeUrlFilterConfigJsonMapper.asJson((BridgeUrlFilterConfig) bridgeFilterConfig);
                    break;
                case USER_FLAGGED:
                    filterConfigNode = bridgeUserFlaggedFilterConfigJsonMapper.asJson((BridgeUserFlaggedFilterConfig) bridgeFilterConfig);
                    break;
                case VELOCITY:
                    filterConfigNode = bridgeVelocityFilterConfigJsonMapper.asJson((BridgeVelocityFilterConfig) bridgeFilterConfig);
                    break;
                // Reached by any enum constant without a case above, so the whole conversion fails
                // rather than dropping that entry.
                default:
                    throw new IllegalStateException("Unknown filter type");

            }

            // Keeping the type name outside the config body lets asObject choose the mapper before
            // it parses the body.
            ObjectNode objectNode = objectMapper.createObjectNode();
            // name() writes the constant's exact identifier, which is the form
            // BridgeFilterType.valueOf needs when reading.
            objectNode.put(FILTERTYPE, bridgeFilterType.name());
            objectNode.put(FILTERCONFIG, filterConfigNode);

            arrayNode.add(objectNode);

        }

        return arrayNode;
    }

    @Override
    public BridgeFilterConfigList asObject(JsonNode json) {

        ImmutableList.Builder<BridgeFilterConfig<?, ?>> bridgeFilterConfigsBuilder = ImmutableList.builder();

        for (JsonNode filterTypeWithFilterConfigObjectNode : json) {

            // valueOf accepts only an exact constant name such as "VELOCITY" and throws
            // IllegalArgumentException for anything else. If the filterType field is missing, get
            // returns null and this line throws NullPointerException.
            BridgeFilterType bridgeFilterType = BridgeFilterType.valueOf(filterTypeWithFilterConfigObjectNode.get(FILTERTYPE).asText());
            // The body is handed to the chosen mapper unchanged; it is null when the wrapper has
            // no filterConfig field.
            JsonNode bridgeFilterConfigNode = filterTypeWithFilterConfigObjectNode.get(FILTERCONFIG);

            final BridgeFilterConfig<?, ?> bridgeFilterConfig;
            // Mirrors the switch in asJson, so each type is read by the same mapper that wrote it.
            switch (bridgeFilterType) {
                case CAT:
                    bridgeFilterConfig = bridgeCatFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case WORD:
                    bridgeFilterConfig = bridgeWordFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case GEOIP:
                    bridgeFilterConfig = bridgeGeoIPFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case GEOIPLOOKUP:
                    bridgeFilterConfig = bridgeGeoIPLookupFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case BLACKLIST:
                    bridgeFilterConfig = bridgeBlacklistFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case WATCHLIST:
                    bridgeFilterConfig = bridgeWatchListFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case KNOWNGOOD:
                    bridgeFilterConfig = bridgeKnownGoodFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case URL:
                    bridgeFilterConfig = bridgeUrlFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case USER_FLAGGED:
                    bridgeFilterConfig = bridgeUserFlaggedFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                case VELOCITY:
                    bridgeFilterConfig = bridgeVelocityFilterConfigJsonMapper.asObject(bridgeFilterConfigNode);
                    break;
                // As in asJson, a constant without a case aborts the whole list.
                default:
                    throw new IllegalStateException("Unknown filter type");
            }


            // Guava's ImmutableList.Builder throws NullPointerException on a null element, so each
            // per-type mapper must return a config.
            bridgeFilterConfigsBuilder.add(bridgeFilterConfig);

        }

        ImmutableList<BridgeFilterConfig<?, ?>> bridgeFilterConfigs = bridgeFilterConfigsBuilder.build();

        // Wraps the immutable list in a BridgeFilterConfigList through that class's builder.
        return new BridgeFilterConfigList.Builder().setBridgeFilterConfigs(bridgeFilterConfigs).build();
    }

    @Override
    public Class<BridgeFilterConfigList> forClass() {
        return BridgeFilterConfigList.class;
    }


}
