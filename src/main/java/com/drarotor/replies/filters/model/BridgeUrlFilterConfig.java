/*
 * Holds a URL-type filter's settings (common fields, exempted categories and a list of safe URL
 * strings), built only through the nested Builder, whose build passes itself to the private
 * constructor.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeUrlFilterConfig implements BridgeFilterConfig<BridgeUrlFilterConfig.Builder, BridgeUrlFilterConfig>,
        BridgeExemptedCategories<BridgeUrlFilterConfig.Builder, BridgeUrlFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * As an ImmutableList, the safe URLs keep the order and duplicates they were given, unlike the
     * country set of the GEOIP config; the strings are stored without any parsing.
     */
    private final ImmutableList<String> safeUrls;

    private BridgeUrlFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.safeUrls = builder.safeUrls;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    public ImmutableList<String> getSafeUrls() {
        return safeUrls;
    }

    /**
     * Implements both builder interfaces, so code working through either interface still gets this
     * Builder back and can go on to setSafeUrls.
     */
    public static class Builder implements BridgeFilterConfigBuilder<BridgeUrlFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeUrlFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private ImmutableList<String> safeUrls;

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

        public Builder setSafeUrls(ImmutableList<String> safeUrls) {
            this.safeUrls = safeUrls;
            return this;
        }

        /**
         * Nothing checks that the safe URLs were set; a list never set stays null.
         */
        @Override
        public BridgeUrlFilterConfig build() {
            return new BridgeUrlFilterConfig(this);
        }
    }
}
