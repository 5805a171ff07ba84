/*
 * Describes one word filter rule: a pattern string, a word-boundaries flag and a sorted set of
 * exception strings. A Builder fills the three values, and build() freezes them in final fields
 * without checking them.
 */
package com.drarotor.replies.filters.model;

import com.google.common.collect.ImmutableSortedSet;

public final class BridgeWordFilterRule {

    /**
     * An ImmutableSortedSet keeps its strings ordered and free of duplicates, by natural String
     * order unless the set was built with another comparator.
     */
    private final ImmutableSortedSet<String> exceptions;
    private final String pattern;
    private final boolean wordBoundaries;

    private BridgeWordFilterRule(Builder builder) {
        this.exceptions = builder.exceptions;
        this.pattern = builder.pattern;
        this.wordBoundaries = builder.wordBoundaries;
    }

    public ImmutableSortedSet<String> getExceptions() {
        return exceptions;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean isWordBoundaries() {
        return wordBoundaries;
    }

    public static class Builder {

        private ImmutableSortedSet<String> exceptions;
        private String pattern;
        /**
         * Defaults to false when setWordBoundaries is never called.
         */
        private boolean wordBoundaries;

        public Builder setExceptions(ImmutableSortedSet<String> exceptions) {
            this.exceptions = exceptions;
            return this;
        }

        public Builder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        public Builder setWordBoundaries(boolean wordBoundaries) {
            this.wordBoundaries = wordBoundaries;
            return this;
        }

        public BridgeWordFilterRule build() {
            return new BridgeWordFilterRule(this);
        }
    }
}
