/*
 * Builds the whole chain of filter JSON mappers by hand and checks them against a resource
 * document and against JSON assembled in the test. One ObjectMapper and one common,
 * exempted-category and word-rule mapper are shared by every per-type mapper. The list mapper
 * takes one mapper per filter type, and the two RTS2 mappers wrap it, so each test can start at
 * the level it needs: the all-filters document, one filter config, a filter list or a single word
 * rule. The tests cover round-trip equality, values forced on output, the order of word
 * exceptions, and how null or missing fields are read.
 */
package com.drarotor.replies.filters.model.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarotor.replies.filters.model.BridgeBlacklistFilterConfig;
import com.drarotor.replies.filters.model.BridgeCatFilterConfig;
import com.drarotor.replies.filters.model.BridgeFilterConfig;
import com.drarotor.replies.filters.model.BridgeFilterConfigList;
import com.drarotor.replies.filters.model.BridgeFilterLevel;
import com.drarotor.replies.filters.model.BridgeGeoIPFilterConfig;
import com.drarotor.replies.filters.model.BridgeGeoIPLookupFilterConfig;
import com.drarotor.replies.filters.model.BridgeKnownGoodFilterConfig;
import com.drarotor.replies.filters.model.BridgeMessageState;
import com.drarotor.replies.filters.model.BridgeUrlFilterConfig;
import com.drarotor.replies.filters.model.BridgeUserFlaggedFilterConfig;
import com.drarotor.replies.filters.model.BridgeVelocityFilterConfig;
import com.drarotor.replies.filters.model.BridgeWatchListFilterConfig;
import com.drarotor.replies.filters.model.BridgeWordFilterConfig;
import com.drarotor.replies.filters.model.BridgeWordFilterRule;
import com.drarotor.replies.filters.model.RTS2AllFilterConfig;
import com.drarotor.replies.filters.model.RTS2FilterConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FilterJsonMappersTest {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final BridgeFilterCommonJsonMapper commonMapper = new BridgeFilterCommonJsonMapper(objectMapper);
    private final BridgeExemptedCategoriesJsonMapper exemptedMapper = new BridgeExemptedCategoriesJsonMapper(objectMapper);
    private final BridgeWordFilterRuleJsonMapper wordRuleMapper = new BridgeWordFilterRuleJsonMapper(objectMapper);
    /**
     * The list mapper takes one mapper per filter type, ten in all, the same count as the filter
     * classes the all-filters test expects. The watch-list mapper takes its three arguments in a
     * different order from the rest, so keep that in mind when rewiring.
     */
    private final BridgeFilterConfigListJsonMapper listMapper = new BridgeFilterConfigListJsonMapper(objectMapper,
            new BridgeBlacklistFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeCatFilterConfigJsonMapper(objectMapper, commonMapper),
            new BridgeGeoIPFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeGeoIPLookupFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeKnownGoodFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeUrlFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeUserFlaggedFilterConfigJsonMapper(objectMapper, commonMapper),
            new BridgeVelocityFilterConfigJsonMapper(objectMapper, commonMapper, exemptedMapper),
            new BridgeWatchListFilterConfigJsonMapper(commonMapper, exemptedMapper, objectMapper),
            new BridgeWordFilterConfigJsonMapper(objectMapper, commonMapper, wordRuleMapper, exemptedMapper));
    /**
     * Each outer mapper wraps the one before it (all filters, then one filter config, then the
     * list), so a change in the list mapper shows in all three.
     */
    private final RTS2FilterConfigJsonMapper filterConfigMapper = new RTS2FilterConfigJsonMapper(objectMapper, listMapper);
    private final RTS2AllFiltersConfigJsonMapper allFiltersMapper = new RTS2AllFiltersConfigJsonMapper(objectMapper, filterConfigMapper);

    @Test
    void allFiltersDocumentWithEachTypeIsReadAndWrittenBackEqual() throws IOException {
        JsonNode document = objectMapper.readTree(getClass().getResourceAsStream("/all-filters.json"));

        // The mapper gets a deep copy, so if asObject changed the node it reads, the comparison
        // below would still use the untouched document.
        RTS2AllFilterConfig allFilters = allFiltersMapper.asObject(document.deepCopy());

        // JsonNode equality is structural, so every field in the document must be written back
        // with the same value and node type.
        assertEquals(document, allFiltersMapper.asJson(allFilters));
        ImmutableList<BridgeFilterConfig<?, ?>> filters = allFilters.getConfigs().getConfiguration().getBridgeFilterConfigs();
        // The expected classes are compared as an ordered list, so the list mapper must keep the
        // array order of the document, not just the set of types.
        assertEquals(ImmutableList.of(BridgeCatFilterConfig.class, BridgeWordFilterConfig.class, BridgeGeoIPFilterConfig.class,
                        BridgeGeoIPLookupFilterConfig.class, BridgeBlacklistFilterConfig.class, BridgeWatchListFilterConfig.class,
                        BridgeKnownGoodFilterConfig.class, BridgeUrlFilterConfig.class, BridgeUserFlaggedFilterConfig.class,
                        BridgeVelocityFilterConfig.class),
                filters.stream().map(Object::getClass).collect(Collectors.toList()));
        // The exempted categories are compared as an ordered list, so the mapper must keep them in
        // document order and must not sort them.
        assertEquals(ImmutableList.of(9, 4), ((BridgeWordFilterConfig) filters.get(1)).getExemptedCategories());
        // Equality of ImmutableSet ignores order, so only membership of the country codes is
        // checked here.
        assertEquals(ImmutableSet.of("NG", "GH"), ((BridgeGeoIPFilterConfig) filters.get(2)).getCountrySet());
        assertEquals(Optional.of("token-1"), ((BridgeGeoIPLookupFilterConfig) filters.get(3)).getIafToken());
        assertEquals("X-Seller-Good", ((BridgeBlacklistFilterConfig) filters.get(4)).getSellerGoodHeader());
        assertEquals(Optional.of(BridgeMessageState.HELD), ((BridgeVelocityFilterConfig) filters.get(9)).getBridgeMessageState());
        assertEquals(BridgeFilterLevel.DROPPED, filters.get(9).getBridgeFilterCommon().getResult());
        // This filter keeps the executionPriority from the document; the priority override seen in
        // the next test applies to the RTS2 filter config, not to each filter's common block.
        assertEquals(7, filters.get(6).getBridgeFilterCommon().getExecutionPriority());
    }

    @Test
    void filterConfigIsWrittenWithPriorityOneAndEnabledWhateverItHolds() {
        // Priority 5 and state DISABLED are set only to show that the mapper replaces them on
        // output.
        RTS2FilterConfig filterConfig = new RTS2FilterConfig.Builder()
                .setConfiguration(new BridgeFilterConfigList.Builder().setBridgeFilterConfigs(ImmutableList.of()).build())
                .setPriority(5)
                .setState("DISABLED")
                .setVersion("3")
                .build();

        JsonNode json = filterConfigMapper.asJson(filterConfig);
        RTS2FilterConfig read = filterConfigMapper.asObject(json);

        // The object holds an int priority, yet it is written as the string "1", so asJson writes
        // a fixed value and ignores what the object holds.
        assertEquals("1", json.get("priority").textValue());
        assertEquals("ENABLED", json.get("state").textValue());
        // After one round trip the priority is 1 and the state is ENABLED, so 5 and DISABLED are
        // lost; version is the only field set here that survives.
        assertEquals(1, read.getPriority());
        assertEquals("ENABLED", read.getState());
        assertEquals("3", read.getVersion());
    }

    @Test
    void wordRuleExceptionsComeBackInNaturalOrder() throws IOException {
        BridgeWordFilterRule rule = wordRuleMapper.asObject(objectMapper.readTree("""
                {"exceptions": ["zebra", "apple", "mango"], "pattern": "fruit", "wordBoundaries": false}"""));

        // The JSON gives zebra first, but the exceptions come back in String natural order, so the
        // rule holds them sorted and not in insertion order.
        assertEquals(ImmutableList.of("apple", "mango", "zebra"), rule.getExceptions().asList());
        // The written array is sorted too, so writing follows the held order and not the original
        // JSON.
        assertEquals(objectMapper.readTree("[\"apple\", \"mango\", \"zebra\"]"), wordRuleMapper.asJson(rule).get("exceptions"));
    }

    @Test
    void absentMessageStateAndIafTokenAreWrittenAsNullAndReadBackAbsent() throws IOException {
        // Each fields string starts with a comma because filter() places it right after the
        // bridgeFilterCommon object, inside filterConfig.
        JsonNode json = objectMapper.readTree("[" + filter("VELOCITY", """
                , "exemptedCategories": [], "bridgeMessageState": null, "bridgeVelocityFilterField": "COOKIE",
                "exceeding": false, "messages": 3, "seconds": 60, "whitelistSeconds": 0""") + ", " + filter("GEOIPLOOKUP", """
                , "appName": "replies", "proxyUrl": "", "stub": false, "webServiceUrl": "", "stubGeoIpCountry": {}, "iafToken": null""") + "]");

        BridgeFilterConfigList read = listMapper.asObject(json);
        ImmutableList<BridgeFilterConfig<?, ?>> filters = read.getBridgeFilterConfigs();
        JsonNode written = listMapper.asJson(read);

        // A JSON null is read as Optional.absent() rather than failing or giving a present empty
        // value.
        assertEquals(Optional.absent(), ((BridgeVelocityFilterConfig) filters.get(0)).getBridgeMessageState());
        assertEquals(Optional.absent(), ((BridgeGeoIPLookupFilterConfig) filters.get(1)).getIafToken());
        // On output an absent value becomes an explicit JSON null field, not a missing key; get
        // returns a null node here, so isNull does not throw.
        assertTrue(written.get(0).get("filterConfig").get("bridgeMessageState").isNull());
        assertTrue(written.get(1).get("filterConfig").get("iafToken").isNull());
    }

    @Test
    void listsMissingFromTheJsonAreReadAsEmpty() throws IOException {
        // An empty fields string leaves only bridgeFilterCommon, so every type-specific field is
        // missing from each of the three filters.
        ImmutableList<BridgeFilterConfig<?, ?>> filters = listMapper.asObject(objectMapper.readTree(
                "[" + filter("URL", "") + ", " + filter("GEOIP", "") + ", " + filter("WORD", "") + "]")).getBridgeFilterConfigs();

        BridgeUrlFilterConfig url = (BridgeUrlFilterConfig) filters.get(0);
        // Missing lists and sets are read as empty collections, not null, so callers can iterate
        // over them without checking.
        assertTrue(url.getExemptedCategories().isEmpty());
        assertTrue(url.getSafeUrls().isEmpty());
        assertTrue(((BridgeGeoIPFilterConfig) filters.get(1)).getCountrySet().isEmpty());
        assertTrue(((BridgeWordFilterConfig) filters.get(2)).getRules().isEmpty());
    }

    /**
     * Fills %1$s twice with the type, once for filterType and once for bridgeFilterType, and %2$s
     * with extra fields that continue filterConfig; so fields must be empty or begin with a comma.
     * Status ENABLED, execution priority 1, name, version and result OK are the same for every
     * filter made here.
     */
    private static String filter(String type, String fields) {
        return """
                {"filterType": "%1$s", "filterConfig": {"bridgeFilterCommon": {"bridgeFilterStatus": "ENABLED",
                "bridgeFilterType": "%1$s", "executionPriority": 1, "filterName": "f", "filterVersion": "1", "result": "OK"}%2$s}}"""
                .formatted(type, fields);
    }
}
