/*
 * Pairs one message with its conversation, which is held as a Guava Optional so a message can be
 * carried without one. Both values come through the nested Builder and are copied once by build().
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;

public final class BridgeMessageWithItsConversationRts {

    private final BridgeMessageRts bridgeMessageRts;
    /**
     * Pass Optional.absent() when there is no conversation; if setBridgeConversationRts is never
     * called, null is stored and getBridgeConversationRts() returns null instead of an Optional.
     */
    private final Optional<BridgeConversationRts> bridgeConversationRts;

    private BridgeMessageWithItsConversationRts(Builder builder) {
        this.bridgeMessageRts = builder.bridgeMessageRts;
        this.bridgeConversationRts = builder.bridgeConversationRts;
    }

    public BridgeMessageRts getBridgeMessageRts() {
        return bridgeMessageRts;
    }

    public Optional<BridgeConversationRts> getBridgeConversationRts() {
        return bridgeConversationRts;
    }

    public static class Builder {

        private BridgeMessageRts bridgeMessageRts;
        private Optional<BridgeConversationRts> bridgeConversationRts;

        public Builder setBridgeMessageRts(BridgeMessageRts bridgeMessageRts) {
            this.bridgeMessageRts = bridgeMessageRts;
            return this;
        }

        public Builder setBridgeConversationRts(Optional<BridgeConversationRts> bridgeConversationRts) {
            this.bridgeConversationRts = bridgeConversationRts;
            return this;
        }

        /**
         * Each call returns a new pair that shares the message and conversation references held by
         * the builder.
         */
        public BridgeMessageWithItsConversationRts build() {
            return new BridgeMessageWithItsConversationRts(this);
        }
    }
}
