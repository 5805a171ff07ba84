/*
 * Carries a message search result: a response status, the matching messages and an optional
 * pagination value. It is built through the nested Builder and frozen in final fields by build().
 * Nothing checks that the status and the list agree, or that the list is not null.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

public final class BridgeSearchMessagesResponse {

    private final BridgeSearchResponseStatus bridgeSearchResponseStatus;
    /**
     * Messages stay in the order of the ImmutableList passed to the builder; an empty list is a
     * valid value and is kept as empty.
     */
    private final ImmutableList<BridgeMessageRts> bridgeMessageRtses;
    /**
     * Optional so a response can omit pagination; set Optional.absent() for that, because an unset
     * value is stored as null.
     */
    private final Optional<BridgeSearchPagination> bridgeSearchPagination;

    private BridgeSearchMessagesResponse(Builder builder) {
        this.bridgeSearchResponseStatus = builder.bridgeSearchResponseStatus;
        this.bridgeMessageRtses = builder.bridgeMessageRtses;
        this.bridgeSearchPagination = builder.bridgeSearchPagination;
    }

    public BridgeSearchResponseStatus getBridgeSearchResponseStatus() {
        return bridgeSearchResponseStatus;
    }

    public ImmutableList<BridgeMessageRts> getBridgeMessageRtses() {
        return bridgeMessageRtses;
    }

    public Optional<BridgeSearchPagination> getBridgeSearchPagination() {
        return bridgeSearchPagination;
    }

    public static class Builder {

        private BridgeSearchResponseStatus bridgeSearchResponseStatus;
        private ImmutableList<BridgeMessageRts> bridgeMessageRtses;
        private Optional<BridgeSearchPagination> bridgeSearchPagination;

        public Builder setBridgeSearchResponseStatus(BridgeSearchResponseStatus bridgeSearchResponseStatus) {
            this.bridgeSearchResponseStatus = bridgeSearchResponseStatus;
            return this;
        }

        public Builder setBridgeMessageRtses(ImmutableList<BridgeMessageRts> bridgeMessageRtses) {
            this.bridgeMessageRtses = bridgeMessageRtses;
            return this;
        }

        public Builder setBridgeSearchPagination(Optional<BridgeSearchPagination> bridgeSearchPagination) {
            this.bridgeSearchPagination = bridgeSearchPagination;
            return this;
        }

        public BridgeSearchMessagesResponse build() {
            return new BridgeSearchMessagesResponse(this);
        }
    }
}
