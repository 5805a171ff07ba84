/*
 * Holds a CAT-type filter's settings (the common fields, an active flag and a web service URL) and
 * is made only through its Builder, whose build copies the three fields into the private
 * constructor. It implements BridgeFilterConfig alone, so it carries no exempted categories.
 */
package com.drarotor.replies.filters.model;

public final class BridgeCatFilterConfig implements BridgeFilterConfig<BridgeCatFilterConfig.Builder, BridgeCatFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    /**
     * The active flag is kept apart from the status in the common fields; both are stored as given
     * and nothing reconciles them.
     */
    private final boolean active;
    private final String webServiceUrl;

    private BridgeCatFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.active = builder.active;
        this.webServiceUrl = builder.webServiceUrl;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    public boolean getActive() {
        return active;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public static class Builder implements BridgeFilterConfigBuilder<BridgeCatFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private boolean active;
        private String webServiceUrl;

        @Override
        public Builder setBridgeFilterCommon(BridgeFilterCommon bridgeFilterCommon) {
            this.bridgeFilterCommon = bridgeFilterCommon;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setWebServiceUrl(String webServiceUrl) {
            this.webServiceUrl = webServiceUrl;
            return this;
        }

        /**
         * Unset fields keep their defaults: active is false, and the URL and common fields are
         * null.
         */
        @Override
        public BridgeCatFilterConfig build() {
            return new BridgeCatFilterConfig(this);
        }
    }
}
