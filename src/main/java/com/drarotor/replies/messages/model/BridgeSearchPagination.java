/*
 * Immutable triple of counters for one page of search results, built through a chained Builder
 * whose build() copies the three values as they stand.
 */
package com.drarotor.replies.messages.model;

public final class BridgeSearchPagination {

    /**
     * Boxed Long fields, so a value the builder never received stays null, and unboxing it into a
     * long throws NullPointerException; no relation between the three counts is checked.
     */
    private final Long from;
    private final Long deliveredCount;
    private final Long totalCount;

    private BridgeSearchPagination(Builder builder) {
        this.from = builder.from;
        this.deliveredCount = builder.deliveredCount;
        this.totalCount = builder.totalCount;
    }

    public Long getFrom() {
        return from;
    }

    public Long getDeliveredCount() {
        return deliveredCount;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public static class Builder {

        private Long from;
        private Long deliveredCount;
        private Long totalCount;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setDeliveredCount(Long deliveredCount) {
            this.deliveredCount = deliveredCount;
            return this;
        }

        public Builder setTotalCount(Long totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public BridgeSearchPagination build() {
            return new BridgeSearchPagination(this);
        }
    }
}
