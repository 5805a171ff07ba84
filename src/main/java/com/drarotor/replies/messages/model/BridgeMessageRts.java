/*
 * Holds an immutable record of one message: its id, an optional category, IP address and cookie,
 * the filter and human results, per-filter feedback, direction, mail headers, received time,
 * processing state, and optional text and attachments. The nested Builder gathers the values
 * through chained setters. build() hands the builder to the private constructor, which copies each
 * field once with no checks or defaults. The Optional fields therefore hold whatever the caller
 * set, and are null, not absent, if their setter was never called.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.threeten.bp.LocalDateTime;

public final class BridgeMessageRts {

    private final String id;
    private final Optional<String> categoryId;
    private final Optional<String> ipAddress;
    private final Optional<String> cookieValue;
    /**
     * Both results use BridgeMessageRtsResultStatus. When a result string is read with
     * BridgeMessageRtsResultStatus.from, "BAD" becomes DROPPED, "GOOD" becomes OK and "HELD" stays
     * HELD, while an unknown name makes valueOf throw IllegalArgumentException.
     */
    private final BridgeMessageRtsResultStatus filterResultStatus;
    private final BridgeMessageRtsResultStatus humanResultStatus;
    /**
     * One entry per filter feedback, in the order of the given ImmutableList; each entry carries
     * its own result state, separate from the overall filterResultStatus.
     */
    private final ImmutableList<BridgeProcessingFeedbackRts> processingFeedback;
    private final BridgeMessageRtsDirection messageDirection;
    /**
     * The header map is kept as given; an ImmutableMap keeps insertion order and holds no null
     * keys or values.
     */
    private final ImmutableMap<String, String> mailHeaders;
    private final LocalDateTime receivedDate;
    /**
     * A BridgeMessageRtsStatus, separate from the two result statuses. A message may, for example,
     * have filterResultStatus HELD and a state set to any of the seven values, because nothing
     * here keeps the fields consistent.
     */
    private final BridgeMessageRtsStatus state;
    private final Optional<String> text;
    /**
     * The Optional wraps the whole list, so absent and an empty list are two different values a
     * caller can set.
     */
    private final Optional<ImmutableList<String>> attachments;

    /**
     * Private, so instances come only from Builder.build(); fields are copied once, so later
     * builder changes do not reach a built message.
     */
    private BridgeMessageRts(Builder builder) {
        this.id = builder.id;
        this.categoryId = builder.categoryId;
        this.ipAddress = builder.ipAddress;
        this.cookieValue = builder.cookieValue;
        this.filterResultStatus = builder.filterResultStatus;
        this.humanResultStatus = builder.humanResultStatus;
        this.processingFeedback = builder.processingFeedback;
        this.messageDirection = builder.messageDirection;
        this.mailHeaders = builder.mailHeaders;
        this.receivedDate = builder.receivedDate;
        this.state = builder.state;
        this.text = builder.text;
        this.attachments = builder.attachments;
    }

    public String getId() {
        return id;
    }

    public Optional<String> getCategoryId() {
        return categoryId;
    }

    public Optional<String> getIpAddress() {
        return ipAddress;
    }

    public Optional<String> getCookieValue() {
        return cookieValue;
    }

    public BridgeMessageRtsResultStatus getFilterResultStatus() {
        return filterResultStatus;
    }

    public BridgeMessageRtsResultStatus getHumanResultStatus() {
        return humanResultStatus;
    }

    public ImmutableList<BridgeProcessingFeedbackRts> getProcessingFeedback() {
        return processingFeedback;
    }

    public BridgeMessageRtsDirection getMessageDirection() {
        return messageDirection;
    }

    public ImmutableMap<String, String> getMailHeaders() {
        return mailHeaders;
    }

    public LocalDateTime getReceivedDate() {
        return receivedDate;
    }

    public BridgeMessageRtsStatus getState() {
        return state;
    }

    public Optional<String> getText() {
        return text;
    }

    public Optional<ImmutableList<String>> getAttachments() {
        return attachments;
    }

    /**
     * Reusable, unsynchronised collector. Each build() call creates a new message from the fields
     * set so far, so one builder can produce several messages that differ in only a few fields.
     */
    public static class Builder {

        private String id;
        private Optional<String> categoryId;
        private Optional<String> ipAddress;
        private Optional<String> cookieValue;
        private BridgeMessageRtsResultStatus filterResultStatus;
        private BridgeMessageRtsResultStatus humanResultStatus;
        private ImmutableList<BridgeProcessingFeedbackRts> processingFeedback;
        private BridgeMessageRtsDirection messageDirection;
        private ImmutableMap<String, String> mailHeaders;
        private LocalDateTime receivedDate;
        private BridgeMessageRtsStatus state;
        private Optional<String> text;
        private Optional<ImmutableList<String>> attachments;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCategoryId(Optional<String> categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setIpAddress(Optional<String> ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setCookieValue(Optional<String> cookieValue) {
            this.cookieValue = cookieValue;
            return this;
        }

        public Builder setFilterResultStatus(BridgeMessageRtsResultStatus filterResultStatus) {
            this.filterResultStatus = filterResultStatus;
            return this;
        }

        public Builder setHumanResultStatus(BridgeMessageRtsResultStatus humanResultStatus) {
            this.humanResultStatus = humanResultStatus;
            return this;
        }

        public Builder setProcessingFeedback(ImmutableList<BridgeProcessingFeedbackRts> processingFeedback) {
            this.processingFeedback = processingFeedback;
            return this;
        }

        public Builder setMessageDirection(BridgeMessageRtsDirection messageDirection) {
            this.messageDirection = messageDirection;
            return this;
        }

        public Builder setMailHeaders(ImmutableMap<String, String> mailHeaders) {
            this.mailHeaders = mailHeaders;
            return this;
        }

        public Builder setReceivedDate(LocalDateTime receivedDate) {
            this.receivedDate = receivedDate;
            return this;
        }

        public Builder setState(BridgeMessageRtsStatus state) {
            this.state = state;
            return this;
        }

        public Builder setText(Optional<String> text) {
            this.text = text;
            return this;
        }

        public Builder setAttachments(Optional<ImmutableList<String>> attachments) {
            this.attachments = attachments;
            return this;
        }

        public BridgeMessageRts build() {
            return new BridgeMessageRts(this);
        }
    }
}
