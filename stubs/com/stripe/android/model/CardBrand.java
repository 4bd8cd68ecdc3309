package com.stripe.android.model;

/**
 * Stand-in for Stripe's Android SDK (not served here): the card networks.
 */
public enum CardBrand {
    AmericanExpress, Discover, JCB, DinersClub, Visa, MasterCard, UnionPay, Unknown
}
