/*
 * Holds a KNOWNGOOD-type filter's settings: common fields, exempted categories and two header
 * strings, one for buyers and one for sellers. Its fields are final and set only through the
 * nested Builder, whose build hands itself to the private constructor.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public final class BridgeKnownGoodFilterConfig implements BridgeFilterConfig<BridgeKnownGoodFilterConfig.Builder, BridgeKnownGoodFilterConfig>,
        BridgeExemptedCategories<BridgeKnownGoodFilterConfig.Builder, BridgeKnownGoodFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * The buyer and seller header strings are independent, and either is null if its setter is
     * never called; the blacklist config has fields of the same names, but each config keeps its
     * own.
     */
    private final String buyerGoodHeader;
    private final String sellerGoodHeader;

    private BridgeKnownGoodFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.buyerGoodHeader = builder.buyerGoodHeader;
        this.sellerGoodHeader = builder.sellerGoodHeader;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    public String getBuyerGoodHeader() {
        return buyerGoodHeader;
    }

    public String getSellerGoodHeader() {
        return sellerGoodHeader;
    }

    /**
     * Implementing both builder interfaces lets generic mapping code set the shared fields and
     * exempted categories through the interfaces, then the header setters on this type.
     */
    public static class Builder implements BridgeFilterConfigBuilder<BridgeKnownGoodFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeKnownGoodFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private String buyerGoodHeader;
        private String sellerGoodHeader;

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

        public Builder setBuyerGoodHeader(String buyerGoodHeader) {
            this.buyerGoodHeader = buyerGoodHeader;
            return this;
        }

        public Builder setSellerGoodHeader(String sellerGoodHeader) {
            this.sellerGoodHeader = sellerGoodHeader;
            return this;
        }

        /**
         * Builds from the builder's current fields; calling build again after more setter calls
         * gives a second config and leaves the first unchanged.
         */
        @Override
        public BridgeKnownGoodFilterConfig build() {
            return new BridgeKnownGoodFilterConfig(this);
        }
    }
}
