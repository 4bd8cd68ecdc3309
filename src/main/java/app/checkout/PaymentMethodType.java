package app.checkout;

/**
 * The payment method an order summary opens with (ARG_PAYMENT_METHOD).
 */
public enum PaymentMethodType {
    CREDIT_CARD
}
