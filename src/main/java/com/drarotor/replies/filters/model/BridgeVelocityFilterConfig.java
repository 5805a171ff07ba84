/*
 * Holds a VELOCITY-type filter's settings: common fields, exempted categories, an optional message
 * state, a field selector, an exceeding flag and three int counts. Fields are final and set only
 * through the nested Builder, whose build passes itself to the private constructor. No rule ties
 * the counts together or checks their range.
 */
package com.drarotor.replies.filters.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

public final class BridgeVelocityFilterConfig implements BridgeFilterConfig<BridgeVelocityFilterConfig.Builder, BridgeVelocityFilterConfig>,
        BridgeExemptedCategories<BridgeVelocityFilterConfig.Builder, BridgeVelocityFilterConfig> {

    private final BridgeFilterCommon bridgeFilterCommon;
    private final ImmutableList<Integer> exemptedCategories;
    /**
     * The message state is a Guava Optional over SENT, HELD or BLOCKED; absent means no state was
     * given, but if setBridgeMessageState is never called the field is null rather than absent.
     */
    private final Optional<BridgeMessageState> bridgeMessageState;
    private final BridgeVelocityFilterField bridgeVelocityFilterField;
    /**
     * The exceeding flag is stored as given and reads false when never set.
     */
    private final boolean exceeding;
    /**
     * The message count, seconds and whitelist seconds are plain ints that read 0 when unset;
     * nothing rejects negative values or checks them against one another.
     */
    private final int messages;
    private final int seconds;
    private final int whitelistSeconds;

    private BridgeVelocityFilterConfig(Builder builder) {
        this.bridgeFilterCommon = builder.bridgeFilterCommon;
        this.exemptedCategories = builder.exemptedCategories;
        this.bridgeMessageState = builder.bridgeMessageState;
        this.bridgeVelocityFilterField = builder.bridgeVelocityFilterField;
        this.exceeding = builder.exceeding;
        this.messages = builder.messages;
        this.seconds = builder.seconds;
        this.whitelistSeconds = builder.whitelistSeconds;
    }

    @Override
    public BridgeFilterCommon getBridgeFilterCommon() {
        return bridgeFilterCommon;
    }

    @Override
    public ImmutableList<Integer> getExemptedCategories() {
        return exemptedCategories;
    }

    /**
     * Readers must allow both for an absent Optional and, when the builder never set it, for null.
     */
    public Optional<BridgeMessageState> getBridgeMessageState() {
        return bridgeMessageState;
    }

    public BridgeVelocityFilterField getBridgeVelocityFilterField() {
        return bridgeVelocityFilterField;
    }

    public boolean getExceeding() {
        return exceeding;
    }

    public int getMessages() {
        return messages;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getWhitelistSeconds() {
        return whitelistSeconds;
    }

    public static class Builder implements BridgeFilterConfigBuilder<BridgeVelocityFilterConfig, Builder>,
            BridgeExemptedCategoriesBuilder<BridgeVelocityFilterConfig, Builder> {

        private BridgeFilterCommon bridgeFilterCommon;
        private ImmutableList<Integer> exemptedCategories;
        private Optional<BridgeMessageState> bridgeMessageState;
        private BridgeVelocityFilterField bridgeVelocityFilterField;
        private boolean exceeding;
        private int messages;
        private int seconds;
        private int whitelistSeconds;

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
         * Passing Optional.absent() when there is no state leaves readers only the Optional check
         * to make.
         */
        public Builder setBridgeMessageState(Optional<BridgeMessageState> bridgeMessageState) {
            this.bridgeMessageState = bridgeMessageState;
            return this;
        }

        public Builder setBridgeVelocityFilterField(BridgeVelocityFilterField bridgeVelocityFilterField) {
            this.bridgeVelocityFilterField = bridgeVelocityFilterField;
            return this;
        }

        public Builder setExceeding(boolean exceeding) {
            this.exceeding = exceeding;
            return this;
        }

        public Builder setMessages(int messages) {
            this.messages = messages;
            return this;
        }

        public Builder setSeconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder setWhitelistSeconds(int whitelistSeconds) {
            this.whitelistSeconds = whitelistSeconds;
            return this;
        }

        /**
         * No field is required: a fresh builder gives null common fields, exempted list, message
         * state and field selector, false for exceeding and zero for all three counts.
         */
        @Override
        public BridgeVelocityFilterConfig build() {
            return new BridgeVelocityFilterConfig(this);
        }
    }
}
