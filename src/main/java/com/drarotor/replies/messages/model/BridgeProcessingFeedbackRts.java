/*
 * Records the outcome one filter gave a message: a description, the filter's instance, name and
 * version, an optional filter type, a result state and an optional UI hint. Values are set on the
 * nested Builder with chained setters, and build() copies them into final fields without checks,
 * so an unset String or Optional is null.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.drarotor.replies.filters.model.BridgeFilterType;

public final class BridgeProcessingFeedbackRts {

    private final String description;
    private final String filterInstance;
    private final String filterName;
    private final String filterVersion;
    /**
     * Optional so feedback can be recorded without a BridgeFilterType; use Optional.absent() for
     * that case rather than leaving it unset.
     */
    private final Optional<BridgeFilterType> bridgeFilterType;
    /**
     * Uses the same result enum as the message's filter and human results; for example, a string
     * read with BridgeMessageRtsResultStatus.from("GOOD") is stored as OK.
     */
    private final BridgeMessageRtsResultStatus state;
    private final Optional<String> uiHint;

    /**
     * Private, so Builder.build() is the only way in; fields are copied once, so reusing the
     * builder later leaves this object unchanged.
     */
    private BridgeProcessingFeedbackRts(Builder builder) {
        this.description = builder.description;
        this.filterInstance = builder.filterInstance;
        this.filterName = builder.filterName;
        this.filterVersion = builder.filterVersion;
        this.bridgeFilterType = builder.bridgeFilterType;
        this.state = builder.state;
        this.uiHint = builder.uiHint;
    }

    public String getDescription() {
        return description;
    }

    public String getFilterInstance() {
        return filterInstance;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterVersion() {
        return filterVersion;
    }

    public Optional<BridgeFilterType> getBridgeFilterType() {
        return bridgeFilterType;
    }

    public BridgeMessageRtsResultStatus getState() {
        return state;
    }

    public Optional<String> getUiHint() {
        return uiHint;
    }

    /**
     * Builder fields start null and each setter overwrites its field, so the last value set before
     * build() is the one kept.
     */
    public static class Builder {

        private String description;
        private String filterInstance;
        private String filterName;
        private String filterVersion;
        private Optional<BridgeFilterType> bridgeFilterType;
        private BridgeMessageRtsResultStatus state;
        private Optional<String> uiHint;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setFilterInstance(String filterInstance) {
            this.filterInstance = filterInstance;
            return this;
        }

        public Builder setFilterName(String filterName) {
            this.filterName = filterName;
            return this;
        }

        public Builder setFilterVersion(String filterVersion) {
            this.filterVersion = filterVersion;
            return this;
        }

        public Builder setBridgeFilterType(Optional<BridgeFilterType> bridgeFilterType) {
            this.bridgeFilterType = bridgeFilterType;
            return this;
        }

        public Builder setState(BridgeMessageRtsResultStatus state) {
            this.state = state;
            return this;
        }

        public Builder setUiHint(Optional<String> uiHint) {
            this.uiHint = uiHint;
            return this;
        }

        public BridgeProcessingFeedbackRts build() {
            return new BridgeProcessingFeedbackRts(this);
        }
    }
}
