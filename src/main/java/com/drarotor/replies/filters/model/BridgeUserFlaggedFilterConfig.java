/*
 * Holds a USER_FLAGGED-type filter's settings: the common fields and two header strings, one for
 * buyers and one for sellers. It implements only BridgeFilterConfig, so it has no exempted
 * categories, and it is made only through its Builder.
 */
package com.drarotor.replies.filters.model;

public final class BridgeUserFlaggedFilterConfig implements BridgeFilterConfig<BridgeUserFlaggedFilterConfig.Builder, BridgeUserFlaggedFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    /**
     * Both header strings are stored as given, and each is null when its setter is not called.
     */
    private final String buyerFlaggedHeader;
    private final String sellerFlaggedHeader;

    private BridgeUserFlaggedFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.buyerFlaggedHeader = builder.buyerFlaggedHeader;
        this.sellerFlaggedHeader = builder.sellerFlaggedHeader;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    public String getBuyerFlaggedHeader() {
        return buyerFlaggedHeader;
    }

    public String getSellerFlaggedHeader() {
        return sellerFlaggedHeader;
    }

    public static class Builder implements BridgeFilterConfigBuilder<BridgeUserFlaggedFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private String buyerFlaggedHeader;
        private String sellerFlaggedHeader;

        @Override
        public Builder setBridgeFilterCommon(BridgeFilterCommon bridgeFilterCommon) {
            this.bridgeFilterCommon = bridgeFilterCommon;
            return this;
        }

        public Builder setBuyerFlaggedHeader(String buyerFlaggedHeader) {
            this.buyerFlaggedHeader = buyerFlaggedHeader;
            return this;
        }

        public Builder setSellerFlaggedHeader(String sellerFlaggedHeader) {
            this.sellerFlaggedHeader = sellerFlaggedHeader;
            return this;
        }

        /**
         * build copies the current three fields, and the builder stays usable afterwards for
         * further configs.
         */
        @Override
        public BridgeUserFlaggedFilterConfig build() {
            return new BridgeUserFlaggedFilterConfig(this);
        }
    }
}
