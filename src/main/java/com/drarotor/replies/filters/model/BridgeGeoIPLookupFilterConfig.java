/*
 * Holds a GEOIPLOOKUP-type filter's settings: the common fields plus an app name, proxy and web
 * service URLs, a stub flag with a string-to-string map, and an optional token. It implements only
 * BridgeFilterConfig, so unlike the GEOIP config it has no exempted categories. Instances come
 * only from the nested Builder, whose build copies each field into the private constructor.
 */
package com.drarotor.replies.filters.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public final class BridgeGeoIPLookupFilterConfig implements BridgeFilterConfig<BridgeGeoIPLookupFilterConfig.Builder, BridgeGeoIPLookupFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final String appName;
    private final String proxyUrl;
    private final String webServiceUrl;
    private final boolean stub;
    /**
     * As an ImmutableMap, each key appears at most once; the map is stored as given, whatever the
     * stub flag says.
     */
    private final ImmutableMap<String, String> stubGeoIPCountry;
    /**
     * The token is a Guava Optional so a missing token can be told apart from a present one, but
     * the builder gives it no default: if setIafToken is never called, this field is null, not
     * Optional.absent().
     */
    private final Optional<String> iafToken;

    private BridgeGeoIPLookupFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.appName = builder.appName;
        this.proxyUrl = builder.proxyUrl;
        this.webServiceUrl = builder.webServiceUrl;
        this.stub = builder.stub;
        this.stubGeoIPCountry = builder.stubGeoIPCountry;
        this.iafToken = builder.iafToken;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    public String getAppName() {
        return appName;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public boolean getStub() {
        return stub;
    }

    public ImmutableMap<String, String> getStubGeoIPCountry() {
        return stubGeoIPCountry;
    }

    /**
     * Readers should test isPresent or use or(...) first, since get on an absent Optional throws.
     */
    public Optional<String> getIafToken() {
        return iafToken;
    }

    public static class Builder implements BridgeFilterConfigBuilder<BridgeGeoIPLookupFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private String appName;
        private String proxyUrl;
        private String webServiceUrl;
        private boolean stub;
        private ImmutableMap<String, String> stubGeoIPCountry;
        private Optional<String> iafToken;

        @Override
        public Builder setBridgeFilterCommon(BridgeFilterCommon bridgeFilterCommon) {
            this.bridgeFilterCommon = bridgeFilterCommon;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setProxyUrl(String proxyUrl) {
            this.proxyUrl = proxyUrl;
            return this;
        }

        public Builder setWebServiceUrl(String webServiceUrl) {
            this.webServiceUrl = webServiceUrl;
            return this;
        }

        public Builder setStub(boolean stub) {
            this.stub = stub;
            return this;
        }

        public Builder setStubGeoIPCountry(ImmutableMap<String, String> stubGeoIPCountry) {
            this.stubGeoIPCountry = stubGeoIPCountry;
            return this;
        }

        /**
         * Passing Optional.absent() rather than null when there is no token lets getIafToken be
         * read without a null check.
         */
        public Builder setIafToken(Optional<String> iafToken) {
            this.iafToken = iafToken;
            return this;
        }

        @Override
        public BridgeGeoIPLookupFilterConfig build() {
            return new BridgeGeoIPLookupFilterConfig(this);
        }
    }
}
