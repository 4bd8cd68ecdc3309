package app.checkout;

/**
 * An injector that the app's components implement; no screen of the app is injected through it.
 */
public interface ShippingOptionsInjector {
}
