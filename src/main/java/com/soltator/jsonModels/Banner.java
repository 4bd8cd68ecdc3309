package com.soltator.jsonModels;

import java.util.List;

/**
 * A banner with the cards of its payload parsed (WINE_PROMO banners).
 */
public class Banner extends BannerBase {
    private transient List<Card> cards;

    public Banner() {
    }

    public Banner(BannerBase base) {
        id = base.id;
        type = base.type;
        action = base.action;
        payload = base.payload;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
