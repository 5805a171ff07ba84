/*
 * Wraps one RTS2FilterConfig, set through a chained Builder, in an immutable holder; if setConfigs
 * is never called, the held value is null.
 */
package com.drarotor.replies.filters.model;

public final class RTS2AllFilterConfig {

    private final RTS2FilterConfig configs;

    private RTS2AllFilterConfig(Builder builder) {
        this.configs = builder.configs;
    }

    public RTS2FilterConfig getConfigs() {
        return configs;
    }

    public static class Builder {

        private RTS2FilterConfig configs;

        public Builder setConfigs(RTS2FilterConfig configs) {
            this.configs = configs;
            return this;
        }

        public RTS2AllFilterConfig build() {
            return new RTS2AllFilterConfig(this);
        }
    }
}
