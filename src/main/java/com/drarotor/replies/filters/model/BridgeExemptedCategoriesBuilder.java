/*
 * Lets generic code set exempted categories on any builder and keep chaining with the concrete
 * builder type B.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableList;

public interface BridgeExemptedCategoriesBuilder<E extends BridgeExemptedCategories<B, E>, B extends BridgeExemptedCategoriesBuilder<E, B>> {

    B setExemptedCategories(ImmutableList<Integer> exemptedCategories);
}
