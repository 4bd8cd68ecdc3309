package com.soltator.jsonModels;

import app.explore.SuperCardType;

import com.google.gson.annotations.SerializedName;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Represents a card
 */
public class Card implements Serializable {

    /**
     * The type of the card
     */
    @SerializedName("card_type_text")
    public SuperCardType cardType;

    /**
     * The card priority
     */
    @SerializedName("priority")
    public int priority;

    /**
     * The message of the card
     */
    @SerializedName("message")
    public String message;

    /**
     * All the data needed for the card
     */
    @SerializedName("metadata")
    public Metadata metadata;

    /**
     * The user vintage belonging to the card
     */
    @SerializedName("user_vintage")
    public UserVintageBackend user_vintage;

    /**
     * The price belonging to the card
     */
    @SerializedName("price")
    public PriceAvailabilityResponse price;

    /**
     * The vintage belonging to the card
     */
    @SerializedName("vintage")
    public VintageBackend vintage;

    /**
     * All the data needed for the card
     */
    public static class Metadata implements Serializable {
        /**
         * The wine id of the card
         */
        @SerializedName("wine_id")
        public Long wine_id;

        /**
         * The user wine style belonging to the card
         */
        @SerializedName("user_wine_style")
        public UserWineStyleBackend user_wine_style;

        /**
         * The wine style belonging to the card
         */
        @SerializedName("wine_style")
        public WineStyleBackend wine_style;

        /**
         * The top list of the card
         */
        @SerializedName("toplist")
        public TopListBackend toplist;

        /**
         * The toplist rank of the card
         */
        @SerializedName("toplist_rank")
        public Long toplistRank;

        /**
         * The locale of the card
         */
        @SerializedName("locale")
        public Locale locale;

        /**
         * The date the wine was wishlisted
         */
        @SerializedName("wishlisted_at")
        public Date wishlisted_at;

        /**
         * The checkout price
         */
        @SerializedName("checkout_price")
        public CheckoutPriceBackend checkout_price;
    }
}
