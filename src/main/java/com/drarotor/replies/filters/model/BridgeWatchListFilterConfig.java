/*
 * Holds an immutable watch-list filter configuration: the common filter settings, exempted
 * category ids, API and connection settings, a stub switch with its user list, and a web service
 * URL. Values are gathered on the nested Builder through chained setters. build() passes the
 * builder to the private constructor, which copies each value once into a final field. Nothing is
 * checked or defaulted on the way, so an unset reference stays null, an unset flag false and an
 * unset number 0.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeWatchListFilterConfig implements BridgeFilterConfig<BridgeWatchListFilterConfig.Builder, BridgeWatchListFilterConfig>,
        BridgeExemptedCategories<BridgeWatchListFilterConfig.Builder, BridgeWatchListFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * Stored independently of stub; nothing in this class ties the two flags together.
     */
    private final boolean api;
    /**
     * Stored as given, with no unit conversion or range check, so 0 or a negative value passes
     * through to whatever reads it.
     */
    private final int apiConnectionTimeout;
    private final int maxConnectionsPerRoute;
    private final boolean stub;
    private final ImmutableList<String> stubWatchlistUsers;
    private final String webServiceUrl;

    /**
     * Private, so instances come only from Builder.build(); each builder field is copied once, so
     * later setter calls on the same builder do not change this object.
     */
    private BridgeWatchListFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.api = builder.api;
        this.apiConnectionTimeout = builder.apiConnectionTimeout;
        this.maxConnectionsPerRoute = builder.maxConnectionsPerRoute;
        this.stub = builder.stub;
        this.stubWatchlistUsers = builder.stubWatchlistUsers;
        this.webServiceUrl = builder.webServiceUrl;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    public boolean getApi() {
        return api;
    }

    public int getApiConnectionTimeout() {
        return apiConnectionTimeout;
    }

    public int getMaxConnectionsPerRoute() {
        return maxConnectionsPerRoute;
    }

    public boolean getStub() {
        return stub;
    }

    /**
     * Returns the same ImmutableList handed to the builder, or null if setStubWatchlistUsers was
     * never called.
     */
    public ImmutableList<String> getStubWatchlistUsers() {
        return stubWatchlistUsers;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /**
     * Mutable, unsynchronised collector for one config; each setter overwrites its field and
     * returns this so calls can chain, and build() may be called repeatedly, each call yielding a
     * new config that shares the same list references.
     */
    public static class Builder implements BridgeFilterConfigBuilder<BridgeWatchListFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeWatchListFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private boolean api;
        private int apiConnectionTimeout;
        private int maxConnectionsPerRoute;
        private boolean stub;
        private ImmutableList<String> stubWatchlistUsers;
        private String webServiceUrl;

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

        public Builder setApi(boolean api) {
            this.api = api;
            return this;
        }

        public Builder setApiConnectionTimeout(int apiConnectionTimeout) {
            this.apiConnectionTimeout = apiConnectionTimeout;
            return this;
        }

        public Builder setMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
            this.maxConnectionsPerRoute = maxConnectionsPerRoute;
            return this;
        }

        public Builder setStub(boolean stub) {
            this.stub = stub;
            return this;
        }

        public Builder setStubWatchlistUsers(ImmutableList<String> stubWatchlistUsers) {
            this.stubWatchlistUsers = stubWatchlistUsers;
            return this;
        }

        public Builder setWebServiceUrl(String webServiceUrl) {
            this.webServiceUrl = webServiceUrl;
            return this;
        }

        /**
         * Performs no validation; for example a builder given only setApi(true) yields a config
         * with null common settings, null lists, a null URL, stub false and both numbers 0.
         */
        @Override
        public BridgeWatchListFilterConfig build() {
            return new BridgeWatchListFilterConfig(this);
        }
    }
}
