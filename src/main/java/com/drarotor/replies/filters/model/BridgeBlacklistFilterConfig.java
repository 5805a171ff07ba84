/*
 * Holds a blacklist filter's settings in final fields, made only through the nested Builder: each
 * setter stores one field and returns the builder for chaining, and build passes the builder to
 * the private constructor, which copies every field once. Besides the common filter fields and
 * exempted categories, it carries header strings, an API flag, a connection timeout and per-route
 * limit, a web service URL, and a stub flag with its own user list. Nothing is validated, so unset
 * reference fields stay null and unset numbers and flags read as 0 and false.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeBlacklistFilterConfig implements BridgeFilterConfig<BridgeBlacklistFilterConfig.Builder, BridgeBlacklistFilterConfig>,
        BridgeExemptedCategories<BridgeBlacklistFilterConfig.Builder, BridgeBlacklistFilterConfig> {

    /**
     * Holds the fields every filter type shares; the example program prints type, name and status
     * from here.
     */
    private final BridgeFilterCommon bridgeFilterCommon;
    /**
     * Category ids as integers; when the builder never sets them this stays null rather than an
     * empty list, so readers should allow for null.
     */
    private final ImmutableList<Integer> exemptedCategories;
    private final String accountHolderHeaderValue;
    private final boolean api;
    /**
     * Timeout and per-route connection limit are plain ints with no range check here, and both
     * read 0 when never set.
     */
    private final int apiConnectionTimeout;
    private final String buyerGoodHeader;
    private final String sellerGoodHeader;
    private final int maxConnectionsPerRoute;
    /**
     * The stub flag and the stub user list are stored independently; nothing here requires the
     * list to be set when the flag is true, or empty when it is false.
     */
    private final boolean stub;
    private final ImmutableList<String> stubBlacklistedUsers;
    private final String webServiceUrl;

    /**
     * The constructor is private, so instances come only from Builder.build; it copies references,
     * and the lists stay unchangeable because ImmutableList rejects mutation.
     */
    private BridgeBlacklistFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.accountHolderHeaderValue = builder.accountHolderHeaderValue;
        this.api = builder.api;
        this.apiConnectionTimeout = builder.apiConnectionTimeout;
        this.buyerGoodHeader = builder.buyerGoodHeader;
        this.sellerGoodHeader = builder.sellerGoodHeader;
        this.maxConnectionsPerRoute = builder.maxConnectionsPerRoute;
        this.stub = builder.stub;
        this.stubBlacklistedUsers = builder.stubBlacklistedUsers;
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

    public String getAccountHolderHeaderValue() {
        return accountHolderHeaderValue;
    }

    public boolean getApi() {
        return api;
    }

    public int getApiConnectionTimeout() {
        return apiConnectionTimeout;
    }

    public String getBuyerGoodHeader() {
        return buyerGoodHeader;
    }

    public String getSellerGoodHeader() {
        return sellerGoodHeader;
    }

    public int getMaxConnectionsPerRoute() {
        return maxConnectionsPerRoute;
    }

    public boolean getStub() {
        return stub;
    }

    public ImmutableList<String> getStubBlacklistedUsers() {
        return stubBlacklistedUsers;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /**
     * One builder can be built several times: each build takes the field values at that moment, so
     * later setter calls do not change configs already built.
     */
    public static class Builder implements BridgeFilterConfigBuilder<BridgeBlacklistFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeBlacklistFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private String accountHolderHeaderValue;
        private boolean api;
        private int apiConnectionTimeout;
        private String buyerGoodHeader;
        private String sellerGoodHeader;
        private int maxConnectionsPerRoute;
        private boolean stub;
        private ImmutableList<String> stubBlacklistedUsers;
        private String webServiceUrl;

        /**
         * Returning this concrete Builder, the type B of the generic interface, lets a call made
         * through the interface chain straight into the blacklist-specific setters.
         */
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

        public Builder setAccountHolderHeaderValue(String accountHolderHeaderValue) {
            this.accountHolderHeaderValue = accountHolderHeaderValue;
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

        public Builder setBuyerGoodHeader(String buyerGoodHeader) {
            this.buyerGoodHeader = buyerGoodHeader;
            return this;
        }

        public Builder setSellerGoodHeader(String sellerGoodHeader) {
            this.sellerGoodHeader = sellerGoodHeader;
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

        public Builder setStubBlacklistedUsers(ImmutableList<String> stubBlacklistedUsers) {
            this.stubBlacklistedUsers = stubBlacklistedUsers;
            return this;
        }

        public Builder setWebServiceUrl(String webServiceUrl) {
            this.webServiceUrl = webServiceUrl;
            return this;
        }

        /**
         * Any field may still be unset here; build enforces no required field.
         */
        @Override
        public BridgeBlacklistFilterConfig build() {
            return new BridgeBlacklistFilterConfig(this);
        }
    }
}
