/*
 * Immutable status block of a search response: a required state string plus optional details and
 * error log, assembled by a chained Builder and fixed by build().
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;

public final class BridgeSearchResponseStatus {

    /**
     * A plain String, not Optional, so it has no absent form; the class accepts any string as a
     * state, and an unset builder leaves it null.
     */
    private final String state;
    private final Optional<String> details;
    private final Optional<String> errorLog;

    private BridgeSearchResponseStatus(Builder builder) {
        this.state = builder.state;
        this.details = builder.details;
        this.errorLog = builder.errorLog;
    }

    public String getState() {
        return state;
    }

    public Optional<String> getDetails() {
        return details;
    }

    public Optional<String> getErrorLog() {
        return errorLog;
    }

    public static class Builder {

        private String state;
        private Optional<String> details;
        private Optional<String> errorLog;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setDetails(Optional<String> details) {
            this.details = details;
            return this;
        }

        public Builder setErrorLog(Optional<String> errorLog) {
            this.errorLog = errorLog;
            return this;
        }

        public BridgeSearchResponseStatus build() {
            return new BridgeSearchResponseStatus(this);
        }
    }
}
