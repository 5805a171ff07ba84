/*
 * Holds an immutable snapshot of one conversation: its ids, an optional advert title, buyer and
 * seller users with their anonymous emails, a header map, creation and last-update times, and a
 * status. The nested Builder collects each value through a chained setter. build() passes the
 * builder to the private constructor, which copies every field once. Nothing is validated, so the
 * advert title is an Optional only when the caller sets one; left unset, it is null rather than
 * absent.
 */
package com.drarotor.replies.messages.model;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import org.threeten.bp.LocalDateTime;

public final class BridgeConversationRts {

    private final String id;
    private final String adId;
    /**
     * Guava Optional: pass Optional.absent() when there is no title, since a null stored here
     * makes getAdvertTitle() return null.
     */
    private final Optional<String> advertTitle;
    private final String platformId;
    private final BridgeUserRts buyer;
    private final BridgeUserRts seller;
    /**
     * Buyer and seller each have their own anonymous email field; nothing here checks that the
     * emails differ or that they match the users set on the builder.
     */
    private final String buyerAnonymousEmail;
    private final String sellerAnonymousEmail;
    /**
     * ImmutableMap keeps the headers in insertion order and rejects null keys and values when it
     * is built, so the stored map cannot change after construction.
     */
    private final ImmutableMap<String, String> conversationHeaders;
    /**
     * A threetenbp LocalDateTime carries no time zone; nothing here checks that creationDate is
     * not after lastUpdateDate.
     */
    private final LocalDateTime creationDate;
    private final LocalDateTime lastUpdateDate;
    private final BridgeConversationRtsStatus status;

    /**
     * Private, so Builder.build() is the only way to create an instance; later setter calls on
     * that builder leave this object unchanged.
     */
    private BridgeConversationRts(Builder builder) {
        this.id = builder.id;
        this.adId = builder.adId;
        this.advertTitle = builder.advertTitle;
        this.platformId = builder.platformId;
        this.buyer = builder.buyer;
        this.seller = builder.seller;
        this.buyerAnonymousEmail = builder.buyerAnonymousEmail;
        this.sellerAnonymousEmail = builder.sellerAnonymousEmail;
        this.conversationHeaders = builder.conversationHeaders;
        this.creationDate = builder.creationDate;
        this.lastUpdateDate = builder.lastUpdateDate;
        this.status = builder.status;
    }

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public Optional<String> getAdvertTitle() {
        return advertTitle;
    }

    public String getPlatformId() {
        return platformId;
    }

    public BridgeUserRts getBuyer() {
        return buyer;
    }

    public BridgeUserRts getSeller() {
        return seller;
    }

    public String getBuyerAnonymousEmail() {
        return buyerAnonymousEmail;
    }

    public String getSellerAnonymousEmail() {
        return sellerAnonymousEmail;
    }

    public ImmutableMap<String, String> getConversationHeaders() {
        return conversationHeaders;
    }

    public LocalDateTime getCreationDate() {
        return creationDate;
    }

    public LocalDateTime getLastUpdateDate() {
        return lastUpdateDate;
    }

    public BridgeConversationRtsStatus getStatus() {
        return status;
    }

    /**
     * Reusable, unsynchronised collector: setters overwrite their field and return this for
     * chaining, and each build() call makes a new conversation from the values present at that
     * moment.
     */
    public static class Builder {

        private String id;
        private String adId;
        private Optional<String> advertTitle;
        private String platformId;
        private BridgeUserRts buyer;
        private BridgeUserRts seller;
        private String buyerAnonymousEmail;
        private String sellerAnonymousEmail;
        private ImmutableMap<String, String> conversationHeaders;
        private LocalDateTime creationDate;
        private LocalDateTime lastUpdateDate;
        private BridgeConversationRtsStatus status;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdvertTitle(Optional<String> advertTitle) {
            this.advertTitle = advertTitle;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setBuyer(BridgeUserRts buyer) {
            this.buyer = buyer;
            return this;
        }

        public Builder setSeller(BridgeUserRts seller) {
            this.seller = seller;
            return this;
        }

        public Builder setBuyerAnonymousEmail(String buyerAnonymousEmail) {
            this.buyerAnonymousEmail = buyerAnonymousEmail;
            return this;
        }

        public Builder setSellerAnonymousEmail(String sellerAnonymousEmail) {
            this.sellerAnonymousEmail = sellerAnonymousEmail;
            return this;
        }

        public Builder setConversationHeaders(ImmutableMap<String, String> conversationHeaders) {
            this.conversationHeaders = conversationHeaders;
            return this;
        }

        public Builder setCreationDate(LocalDateTime creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder setLastUpdateDate(LocalDateTime lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
            return this;
        }

        public Builder setStatus(BridgeConversationRtsStatus status) {
            this.status = status;
            return this;
        }

        public BridgeConversationRts build() {
            return new BridgeConversationRts(this);
        }
    }
}
