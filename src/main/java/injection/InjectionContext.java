package injection;

/**
 * What an injected logger is created with.
 */
public class InjectionContext {
}
