package purchase;

/**
 * An injector that the app's components implement; no screen of the app is injected through it.
 */
public interface CartInjector {
}
