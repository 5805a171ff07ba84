package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

/**
 * A filter configuration that leaves messages of some categories alone.
 */
public interface BridgeExemptedCategories<B extends BridgeExemptedCategoriesBuilder<E, B>, E extends BridgeExemptedCategories<B, E>> {

    ImmutableList<Integer> getExemptedCategories();
}
