/*
 * Enumerates message directions: buyer to seller, seller to buyer, or UNKNOWN.
 */
package com.drarotor.replies.messages.model;

public enum BridgeMessageRtsDirection {
    BUYER_TO_SELLER, SELLER_TO_BUYER, UNKNOWN
}
