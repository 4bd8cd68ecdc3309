package app.chat.messages;

/**
 * Implemented by types that need to bind to some underlying type.
 */
public interface Bindable {

    /**
     * Implementations ignore items of any type they do not handle, leaving the views unchanged.
     */
    void bind(Object item);
}
