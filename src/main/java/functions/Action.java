package functions;

/**
 * An action that takes no argument and returns nothing.
 */
public interface Action {
    void call();
}
