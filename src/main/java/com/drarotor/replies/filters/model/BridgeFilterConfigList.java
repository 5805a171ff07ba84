/*
 * Wraps one list of filter configs built through its Builder; the wildcard element type lets
 * configs of different filter types sit side by side in the same list.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeFilterConfigList {

    private final ImmutableList<BridgeFilterConfig<?, ?>> bridgeFilterConfigs;

    private BridgeFilterConfigList(Builder builder) {
        this.bridgeFilterConfigs = builder.bridgeFilterConfigs;
    }

    public ImmutableList<BridgeFilterConfig<?, ?>> getBridgeFilterConfigs() {
        return bridgeFilterConfigs;
    }

    public static class Builder {

        /**
         * Left null if never set, so getBridgeFilterConfigs then returns null rather than an empty
         * list.
         */
        private ImmutableList<BridgeFilterConfig<?, ?>> bridgeFilterConfigs;

        public Builder setBridgeFilterConfigs(ImmutableList<BridgeFilterConfig<?, ?>> bridgeFilterConfigs) {
            this.bridgeFilterConfigs = bridgeFilterConfigs;
            return this;
        }

        public BridgeFilterConfigList build() {
            return new BridgeFilterConfigList(this);
        }
    }
}
