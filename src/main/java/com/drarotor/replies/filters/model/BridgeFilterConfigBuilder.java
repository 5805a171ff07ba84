/*
 * Self-typed builder contract: setters return B for chaining, and build returns the matching
 * config type E.
 */
package com.drarotor.replies.filters.model;

public interface BridgeFilterConfigBuilder<E extends BridgeFilterConfig<B, E>, B extends BridgeFilterConfigBuilder<E, B>> {

    B setBridgeFilterCommon(BridgeFilterCommon bridgeFilterCommon);

    E build();
}
