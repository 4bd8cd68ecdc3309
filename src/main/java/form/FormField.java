package form;

/**
 * A field of a form that has to be filled out before the form can be sent.
 */
public interface FormField {
    /** Whether the field is filled, or may stay empty. */
    boolean hasValue();
}
