package app.client;

/**
 * What a component factory is handed when it creates its component (app.perf.Logger2.create) and
 * what a client session keeps as its options.
 */
public class AddressMappingUtils {
}
