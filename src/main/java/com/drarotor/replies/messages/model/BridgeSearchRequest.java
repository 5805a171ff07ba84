/*
 * Gathers the filters of a message search into one immutable object. Every criterion except from
 * is wrapped in a Guava Optional, so a caller marks a filter as unused with Optional.absent()
 * instead of null; from is a plain Integer. A caller sets fields on the Builder with chained
 * setters and then calls build(). build() copies each builder field into the matching final field
 * without checks, so the object is only as complete as the setters called before it.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import org.threeten.bp.LocalDateTime;

public final class BridgeSearchRequest {

    /**
     * Absent means no status was supplied; this class stores the enum value but never interprets
     * it.
     */
    private final Optional<BridgeMessageRtsStatus> status;
    /**
     * Unlike its neighbours this is not Optional, so it has no absent state: an unset builder
     * leaves it null, and code that unboxes getFrom() into an int then throws
     * NullPointerException.
     */
    private final Integer from;
    /**
     * Nothing here bounds the wrapped Integer, so zero or a negative value passes through build()
     * unchanged.
     */
    private final Optional<Integer> count;
    /**
     * receivedAfter and receivedUntil are separate zone-less LocalDateTime values; build() does
     * not compare them, so an inverted pair such as after 10:00 and until 09:00 is stored as
     * given.
     */
    private final Optional<LocalDateTime> receivedAfter;
    private final Optional<LocalDateTime> receivedUntil;
    /**
     * concernedUser and concernedUserRole are independent Optionals, so either can be present
     * without the other.
     */
    private final Optional<String> concernedUser;
    private final Optional<BridgeConcernedUserRole> concernedUserRole;
    private final Optional<String> adId;
    /**
     * Holds a list of ids, while l1CategoryId to l5CategoryId each hold a single string; the class
     * does not tie the list to the five level fields.
     */
    private final Optional<ImmutableList<String>> categoryId;
    private final Optional<String> l1CategoryId;
    private final Optional<String> l2CategoryId;
    private final Optional<String> l3CategoryId;
    private final Optional<String> l4CategoryId;
    private final Optional<String> l5CategoryId;
    /**
     * cookieValue and ipAddress each take several values as an ImmutableList inside an Optional; a
     * present Optional holding an empty list is a different state from absent.
     */
    private final Optional<ImmutableList<String>> cookieValue;
    private final Optional<ImmutableList<String>> ipAddress;
    private final Optional<String> filterDefinition;
    /**
     * Optional<Boolean> has three states: absent, present true and present false.
     */
    private final Optional<Boolean> humanIntervention;
    private final Optional<BridgeResultOrdering> order;
    private final Optional<String> platform;

    /**
     * Copies references one by one; the lists are Guava immutable collections, so sharing them
     * with the builder cannot let them change later, and replacing a builder field after build()
     * affects only the next build().
     */
    private BridgeSearchRequest(Builder builder) {
        this.status = builder.status;
        this.from = builder.from;
        this.count = builder.count;
        this.receivedAfter = builder.receivedAfter;
        this.receivedUntil = builder.receivedUntil;
        this.concernedUser = builder.concernedUser;
        this.concernedUserRole = builder.concernedUserRole;
        this.adId = builder.adId;
        this.categoryId = builder.categoryId;
        this.l1CategoryId = builder.l1CategoryId;
        this.l2CategoryId = builder.l2CategoryId;
        this.l3CategoryId = builder.l3CategoryId;
        this.l4CategoryId = builder.l4CategoryId;
        this.l5CategoryId = builder.l5CategoryId;
        this.cookieValue = builder.cookieValue;
        this.ipAddress = builder.ipAddress;
        this.filterDefinition = builder.filterDefinition;
        this.humanIntervention = builder.humanIntervention;
        this.order = builder.order;
        this.platform = builder.platform;
    }

    public Optional<BridgeMessageRtsStatus> getStatus() {
        return status;
    }

    public Integer getFrom() {
        return from;
    }

    public Optional<Integer> getCount() {
        return count;
    }

    public Optional<LocalDateTime> getReceivedAfter() {
        return receivedAfter;
    }

    public Optional<LocalDateTime> getReceivedUntil() {
        return receivedUntil;
    }

    public Optional<String> getConcernedUser() {
        return concernedUser;
    }

    public Optional<BridgeConcernedUserRole> getConcernedUserRole() {
        return concernedUserRole;
    }

    public Optional<String> getAdId() {
        return adId;
    }

    public Optional<ImmutableList<String>> getCategoryId() {
        return categoryId;
    }

    public Optional<String> getL1CategoryId() {
        return l1CategoryId;
    }

    public Optional<String> getL2CategoryId() {
        return l2CategoryId;
    }

    public Optional<String> getL3CategoryId() {
        return l3CategoryId;
    }

    public Optional<String> getL4CategoryId() {
        return l4CategoryId;
    }

    public Optional<String> getL5CategoryId() {
        return l5CategoryId;
    }

    public Optional<ImmutableList<String>> getCookieValue() {
        return cookieValue;
    }

    public Optional<ImmutableList<String>> getIpAddress() {
        return ipAddress;
    }

    public Optional<String> getFilterDefinition() {
        return filterDefinition;
    }

    public Optional<Boolean> getHumanIntervention() {
        return humanIntervention;
    }

    public Optional<BridgeResultOrdering> getOrder() {
        return order;
    }

    public Optional<String> getPlatform() {
        return platform;
    }

    /**
     * Starts with every field null, not absent, since Java defaults object fields to null. A
     * caller that skips a setter gets null back from the matching getter, so passing
     * Optional.absent() explicitly is what keeps an Optional getter from returning null.
     */
    public static class Builder {

        private Optional<BridgeMessageRtsStatus> status;
        private Integer from;
        private Optional<Integer> count;
        private Optional<LocalDateTime> receivedAfter;
        private Optional<LocalDateTime> receivedUntil;
        private Optional<String> concernedUser;
        private Optional<BridgeConcernedUserRole> concernedUserRole;
        private Optional<String> adId;
        private Optional<ImmutableList<String>> categoryId;
        private Optional<String> l1CategoryId;
        private Optional<String> l2CategoryId;
        private Optional<String> l3CategoryId;
        private Optional<String> l4CategoryId;
        private Optional<String> l5CategoryId;
        private Optional<ImmutableList<String>> cookieValue;
        private Optional<ImmutableList<String>> ipAddress;
        private Optional<String> filterDefinition;
        private Optional<Boolean> humanIntervention;
        private Optional<BridgeResultOrdering> order;
        private Optional<String> platform;

        /**
         * Each setter stores its argument as given, including null, and returns this for chaining,
         * e.g. new Builder().setFrom(0).setCount(Optional.of(20)).build().
         */
        public Builder setStatus(Optional<BridgeMessageRtsStatus> status) {
            this.status = status;
            return this;
        }

        public Builder setFrom(Integer from) {
            this.from = from;
            return this;
        }

        public Builder setCount(Optional<Integer> count) {
            this.count = count;
            return this;
        }

        public Builder setReceivedAfter(Optional<LocalDateTime> receivedAfter) {
            this.receivedAfter = receivedAfter;
            return this;
        }

        public Builder setReceivedUntil(Optional<LocalDateTime> receivedUntil) {
            this.receivedUntil = receivedUntil;
            return this;
        }

        public Builder setConcernedUser(Optional<String> concernedUser) {
            this.concernedUser = concernedUser;
            return this;
        }

        public Builder setConcernedUserRole(Optional<BridgeConcernedUserRole> concernedUserRole) {
            this.concernedUserRole = concernedUserRole;
            return this;
        }

        public Builder setAdId(Optional<String> adId) {
            this.adId = adId;
            return this;
        }

        public Builder setCategoryId(Optional<ImmutableList<String>> categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setL1CategoryId(Optional<String> l1CategoryId) {
            this.l1CategoryId = l1CategoryId;
            return this;
        }

        public Builder setL2CategoryId(Optional<String> l2CategoryId) {
            this.l2CategoryId = l2CategoryId;
            return this;
        }

        public Builder setL3CategoryId(Optional<String> l3CategoryId) {
            this.l3CategoryId = l3CategoryId;
            return this;
        }

        public Builder setL4CategoryId(Optional<String> l4CategoryId) {
            this.l4CategoryId = l4CategoryId;
            return this;
        }

        public Builder setL5CategoryId(Optional<String> l5CategoryId) {
            this.l5CategoryId = l5CategoryId;
            return this;
        }

        public Builder setCookieValue(Optional<ImmutableList<String>> cookieValue) {
            this.cookieValue = cookieValue;
            return this;
        }

        public Builder setIpAddress(Optional<ImmutableList<String>> ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setFilterDefinition(Optional<String> filterDefinition) {
            this.filterDefinition = filterDefinition;
            return this;
        }

        public Builder setHumanIntervention(Optional<Boolean> humanIntervention) {
            this.humanIntervention = humanIntervention;
            return this;
        }

        public Builder setOrder(Optional<BridgeResultOrdering> order) {
            this.order = order;
            return this;
        }

        public Builder setPlatform(Optional<String> platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Can be called more than once; each call creates a separate request from the builder's
         * current values.
         */
        public BridgeSearchRequest build() {
            return new BridgeSearchRequest(this);
        }
    }
}
