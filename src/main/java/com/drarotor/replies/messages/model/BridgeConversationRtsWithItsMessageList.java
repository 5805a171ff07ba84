/*
 * Bundles one conversation with a list of messages in an immutable pair filled through the nested
 * Builder. build() copies both references without checking that the messages belong to that
 * conversation.
 */
package com.drarotor.replies.messages.model;

import com.google.common.collect.ImmutableList;

public final class BridgeConversationRtsWithItsMessageList {

    private final BridgeConversationRts bridgeConversationRts;
    /**
     * Messages keep the order of the ImmutableList given to the builder; an empty list is kept as
     * empty, and an unset one is stored as null.
     */
    private final ImmutableList<BridgeMessageRts> bridgeMessageRtses;

    private BridgeConversationRtsWithItsMessageList(Builder builder) {
        this.bridgeConversationRts = builder.bridgeConversationRts;
        this.bridgeMessageRtses = builder.bridgeMessageRtses;
    }

    public BridgeConversationRts getBridgeConversationRts() {
        return bridgeConversationRts;
    }

    public ImmutableList<BridgeMessageRts> getBridgeMessageRtses() {
        return bridgeMessageRtses;
    }

    /**
     * Builder fields start null; build() may be called more than once, each time producing a new
     * holder.
     */
    public static class Builder {

        private BridgeConversationRts bridgeConversationRts;
        private ImmutableList<BridgeMessageRts> bridgeMessageRtses;

        public Builder setBridgeConversationRts(BridgeConversationRts bridgeConversationRts) {
            this.bridgeConversationRts = bridgeConversationRts;
            return this;
        }

        public Builder setBridgeMessageRtses(ImmutableList<BridgeMessageRts> bridgeMessageRtses) {
            this.bridgeMessageRtses = bridgeMessageRtses;
            return this;
        }

        public BridgeConversationRtsWithItsMessageList build() {
            return new BridgeConversationRtsWithItsMessageList(this);
        }
    }
}
