/*
 * Immutable record of one user keyed by an email string, with an optional BridgeUserRtsStatus, an
 * optional comment and a sorted set of alias addresses. A chained Builder collects the four
 * values, and build() copies them into final fields without validation.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSortedSet;

public final class BridgeUserRts {

    private final String email;
    private final Optional<BridgeUserRtsStatus> status;
    private final Optional<String> comment;
    /**
     * An ImmutableSortedSet holds no duplicates and iterates in its comparator's order, so under
     * natural ordering aliases added as beta then alpha are read back as alpha then beta; an empty
     * set and null are distinct states.
     */
    private final ImmutableSortedSet<String> aliasMails;

    private BridgeUserRts(Builder builder) {
        this.email = builder.email;
        this.status = builder.status;
        this.comment = builder.comment;
        this.aliasMails = builder.aliasMails;
    }

    public String getEmail() {
        return email;
    }

    public Optional<BridgeUserRtsStatus> getStatus() {
        return status;
    }

    public Optional<String> getComment() {
        return comment;
    }

    public ImmutableSortedSet<String> getAliasMails() {
        return aliasMails;
    }

    public static class Builder {

        private String email;
        private Optional<BridgeUserRtsStatus> status;
        private Optional<String> comment;
        private ImmutableSortedSet<String> aliasMails;

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setStatus(Optional<BridgeUserRtsStatus> status) {
            this.status = status;
            return this;
        }

        public Builder setComment(Optional<String> comment) {
            this.comment = comment;
            return this;
        }

        public Builder setAliasMails(ImmutableSortedSet<String> aliasMails) {
            this.aliasMails = aliasMails;
            return this;
        }

        public BridgeUserRts build() {
            return new BridgeUserRts(this);
        }
    }
}
