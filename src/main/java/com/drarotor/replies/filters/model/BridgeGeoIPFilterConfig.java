/*
 * Holds a GEOIP-type filter's settings (common fields, exempted categories and a set of country
 * strings), built only through the nested Builder, whose build passes itself to the private
 * constructor.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

public final class BridgeGeoIPFilterConfig implements BridgeFilterConfig<BridgeGeoIPFilterConfig.Builder, BridgeGeoIPFilterConfig>,
        BridgeExemptedCategories<BridgeGeoIPFilterConfig.Builder, BridgeGeoIPFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * As an ImmutableSet, the country set keeps each string only once, so duplicates collapse when
     * the set is made; no format is checked on the strings.
     */
    private final ImmutableSet<String> countrySet;

    private BridgeGeoIPFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.countrySet = builder.countrySet;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    public ImmutableSet<String> getCountrySet() {
        return countrySet;
    }

    /**
     * Implements both builder interfaces, so generic code can set the common fields and the
     * exempted categories and still get this Builder back for the country setter.
     */
    public static class Builder implements BridgeFilterConfigBuilder<BridgeGeoIPFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeGeoIPFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private ImmutableSet<String> countrySet;

        @Override
        public Builder setBridgeFilterCommon(BridgeFilterCommon bridgeFilterCommon) {
            this.bridgeFilterCommon = bridgeFilterCommon;
            return this;
        }

        @Override
        public Builder setExemptedCategories(ImmutableList<Integer> exemptedCategories) {
            this.exemptedCategories = exemptedCategories;
            return this;
        }

        public Builder setCountrySet(ImmutableSet<String> countrySet) {
            this.countrySet = countrySet;
            return this;
        }

        /**
         * Nothing is checked at build time; a country set that was never set stays null.
         */
        @Override
        public BridgeGeoIPFilterConfig build() {
            return new BridgeGeoIPFilterConfig(this);
        }
    }
}
