/*
 * Holds an immutable word filter configuration made of the common filter settings, exempted
 * category ids and an ordered list of BridgeWordFilterRule values. The nested Builder collects
 * them through chained setters, and build() copies them into final fields without checks, so unset
 * values stay null.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeWordFilterConfig implements BridgeFilterConfig<BridgeWordFilterConfig.Builder, BridgeWordFilterConfig>,
        BridgeExemptedCategories<BridgeWordFilterConfig.Builder, BridgeWordFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * Kept in the order the list was built with; an empty list and a null list are both stored
     * exactly as given.
     */
    private final ImmutableList<BridgeWordFilterRule> rules;

    private BridgeWordFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.rules = builder.rules;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    public ImmutableList<BridgeWordFilterRule> getRules() {
        return rules;
    }

    public static class Builder implements BridgeFilterConfigBuilder<BridgeWordFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeWordFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private ImmutableList<BridgeWordFilterRule> rules;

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

        /**
         * Stores the list reference itself; because it is an ImmutableList, whoever passed it
         * cannot alter it afterwards.
         */
        public Builder setRules(ImmutableList<BridgeWordFilterRule> rules) {
            this.rules = rules;
            return this;
        }

        /**
         * May be called more than once; each call makes a new config from the values set so far.
         */
        @Override
        public BridgeWordFilterConfig build() {
            return new BridgeWordFilterConfig(this);
        }
    }
}
