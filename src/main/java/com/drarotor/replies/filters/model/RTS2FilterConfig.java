/*
 * Pairs a BridgeFilterConfigList with priority, state and version values in an immutable object
 * built through the nested Builder. build() hands the builder to the private constructor, which
 * copies each field once with no checks.
 */
package com.drarotor.replies.filters.model;

public final class RTS2FilterConfig {

    private final BridgeFilterConfigList configuration;
    /**
     * Any int is accepted, negative included; the value is 0 when setPriority is not called.
     */
    private final int priority;
    /**
     * State and version are free strings that nothing here parses, so any text is kept as given,
     * or null if unset.
     */
    private final String state;
    private final String version;

    private RTS2FilterConfig(Builder builder) {
        this.configuration = builder.configuration;
        this.priority = builder.priority;
        this.state = builder.state;
        this.version = builder.version;
    }

    public BridgeFilterConfigList getConfiguration() {
        return configuration;
    }

    public int getPriority() {
        return priority;
    }

    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public static class Builder {

        private BridgeFilterConfigList configuration;
        private int priority;
        private String state;
        private String version;

        public Builder setConfiguration(BridgeFilterConfigList configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs that differ
         * only in the fields changed between calls.
         */
        public RTS2FilterConfig build() {
            return new RTS2FilterConfig(this);
        }
    }
}
