/*
 * Holds the fields every filter type shares (status, type, priority, name, version and result
 * level) in final fields, set only through the nested Builder, whose build hands itself to the
 * private constructor. Each filter config keeps one of these and returns it from
 * getBridgeFilterCommon.
 */
package com.drarotor.replies.filters.model;

public final class BridgeFilterCommon {

    private final BridgeFilterStatus bridgeFilterStatus;
    private final BridgeFilterType bridgeFilterType;
    /**
     * The execution priority is an unbounded int that reads 0 when never set; no ordering rule is
     * applied here.
     */
    private final int executionPriority;
    private final String filterName;
    private final String filterVersion;
    /**
     * The result is a BridgeFilterLevel, one of OK, HELD or DROPPED, or null when never set.
     */
    private final BridgeFilterLevel result;

    private BridgeFilterCommon(Builder builder) {
        this.bridgeFilterStatus = builder.bridgeFilterStatus;
        this.bridgeFilterType = builder.bridgeFilterType;
        this.executionPriority = builder.executionPriority;
        this.filterName = builder.filterName;
        this.filterVersion = builder.filterVersion;
        this.result = builder.result;
    }

    public BridgeFilterStatus getBridgeFilterStatus() {
        return bridgeFilterStatus;
    }

    public BridgeFilterType getBridgeFilterType() {
        return bridgeFilterType;
    }

    public int getExecutionPriority() {
        return executionPriority;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterVersion() {
        return filterVersion;
    }

    public BridgeFilterLevel getResult() {
        return result;
    }

    /**
     * Unlike the per-type builders, this one implements no interface, so its setters return only
     * this concrete Builder.
     */
    public static class Builder {

        private BridgeFilterStatus bridgeFilterStatus;
        private BridgeFilterType bridgeFilterType;
        private int executionPriority;
        private String filterName;
        private String filterVersion;
        private BridgeFilterLevel result;

        public Builder setBridgeFilterStatus(BridgeFilterStatus bridgeFilterStatus) {
            this.bridgeFilterStatus = bridgeFilterStatus;
            return this;
        }

        public Builder setBridgeFilterType(BridgeFilterType bridgeFilterType) {
            this.bridgeFilterType = bridgeFilterType;
            return this;
        }

        public Builder setExecutionPriority(int executionPriority) {
            this.executionPriority = executionPriority;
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

        public Builder setResult(BridgeFilterLevel result) {
            this.result = result;
            return this;
        }

        /**
         * No field is required: building a fresh builder gives a null status, type, name, version
         * and result, and priority 0.
         */
        public BridgeFilterCommon build() {
            return new BridgeFilterCommon(this);
        }
    }
}
