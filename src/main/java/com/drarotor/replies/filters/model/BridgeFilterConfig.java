package com.drarotor.replies.filters.model;

/**
 * A filter's configuration: the part every filter type has in common, and a builder type to make it.
 */
public interface BridgeFilterConfig<B extends BridgeFilterConfigBuilder<E, B>, E extends BridgeFilterConfig<B, E>> {

    BridgeFilterCommon getBridgeFilterCommon();
}
