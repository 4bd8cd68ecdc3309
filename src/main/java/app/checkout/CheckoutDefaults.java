package app.checkout;

/**
 * The default the checkout reads where no value was chosen.
 */
public final class CheckoutDefaults {
    public static final int DEFAULT_VALUE = 0;
}
