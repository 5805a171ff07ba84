/*
 * Names the kind of filter; each config's common fields hold one of these.
 */
package com.drarotor.replies.filters.model;

public enum BridgeFilterType {
    CAT, WORD, GEOIP, GEOIPLOOKUP, BLACKLIST, WATCHLIST, KNOWNGOOD, URL, USER_FLAGGED, VELOCITY
}
