/*
 * Holds one search result as an immutable value: a status, an immutable list of
 * BridgeMessageWithItsConversationRts entries and an optional pagination block. Callers fill a
 * Builder through chained setters and call build(), which copies the builder's current references
 * into the final fields. The builder can then be changed or reused without touching objects
 * already built. No setter and not build() checks its input.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

public final class BridgeSearchMessagesWithConversationResponse {

    private final BridgeSearchResponseStatus bridgeSearchResponseStatus;
    private final ImmutableList<BridgeMessageWithItsConversationRts> bridgeMessageWithItsConversationRtses;
    /**
     * Optional rather than nullable, so a response without pagination carries Optional.absent();
     * it is still null if the builder never set it.
     */
    private final Optional<BridgeSearchPagination> bridgeSearchPagination;

    private BridgeSearchMessagesWithConversationResponse(Builder builder) {
        this.bridgeSearchResponseStatus = builder.bridgeSearchResponseStatus;
        this.bridgeMessageWithItsConversationRtses = builder.bridgeMessageWithItsConversationRtses;
        this.bridgeSearchPagination = builder.bridgeSearchPagination;
    }

    public BridgeSearchResponseStatus getBridgeSearchResponseStatus() {
        return bridgeSearchResponseStatus;
    }

    public ImmutableList<BridgeMessageWithItsConversationRts> getBridgeMessageWithItsConversationRtses() {
        return bridgeMessageWithItsConversationRtses;
    }

    public Optional<BridgeSearchPagination> getBridgeSearchPagination() {
        return bridgeSearchPagination;
    }

    /**
     * Mutable and unsynchronized; each build() call yields a new response from whatever values are
     * set at that moment.
     */
    public static class Builder {

        private BridgeSearchResponseStatus bridgeSearchResponseStatus;
        private ImmutableList<BridgeMessageWithItsConversationRts> bridgeMessageWithItsConversationRtses;
        private Optional<BridgeSearchPagination> bridgeSearchPagination;

        public Builder setBridgeSearchResponseStatus(BridgeSearchResponseStatus bridgeSearchResponseStatus) {
            this.bridgeSearchResponseStatus = bridgeSearchResponseStatus;
            return this;
        }

        public Builder setBridgeMessageWithItsConversationRtses(ImmutableList<BridgeMessageWithItsConversationRts> bridgeMessageWithItsConversationRtses) {
            this.bridgeMessageWithItsConversationRtses = bridgeMessageWithItsConversationRtses;
            return this;
        }

        public Builder setBridgeSearchPagination(Optional<BridgeSearchPagination> bridgeSearchPagination) {
            this.bridgeSearchPagination = bridgeSearchPagination;
            return this;
        }

        public BridgeSearchMessagesWithConversationResponse build() {
            return new BridgeSearchMessagesWithConversationResponse(this);
        }
    }
}
