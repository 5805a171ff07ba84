package com.drarotor.replies.filters.model;

/**
 * The result a filter gives a message.
 */
public enum BridgeFilterLevel {
    OK, HELD, DROPPED
}
