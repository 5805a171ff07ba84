package com.drarotor.replies.messages.model;

/**
 * The result a filter, or a person, gives a message.
 */
public enum BridgeMessageRtsResultStatus {
    OK, HELD, DROPPED, ACCEPT_AND_TERMINATE, UNCHECKED;

    /**
     * Reads a result state by its name; a human result state comes as GOOD (OK) or BAD (DROPPED).
     */
    public static BridgeMessageRtsResultStatus from(String value) {
        switch (value) {
            case "GOOD":
                return OK;
            case "BAD":
                return DROPPED;
            default:
                return valueOf(value);
        }
    }
}
