package livechat.dorveno;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Chat configuration field that can be filled out by the client.
 */
public final class TextField extends DorveNoField
{
    /** True if the field is rendered as a multi-line text box. */
    public final transient boolean textInput;

    /** Number of lines if rendered as a multi-line text box. */
    public final transient int rows;

    public TextField(Builder builder)
    {
        super(builder.label, builder.name, builder.initialValue, false, builder.required, true, builder.tags);
        // Always true, whatever the builder holds.
        this.textInput = true;
        this.rows = builder.rows;
    }

    /** {@inheritDoc}
     * <p>Note: {@link CharSequence} values of a required field must be non-empty for the field to be considered "filled out".</p> */
    @Override
    public boolean hasValue()
    {
        // An optional field or a non-null value is needed first.
        if (super.hasValue() == false) return false;

        Object value = this.value;
        // A required field holding an empty CharSequence counts as unfilled; other types and
        // non-empty text pass.
        return !(value != null && CharSequence.class.isAssignableFrom(value.getClass()) == true && ((CharSequence)value).length() == 0 && required == true);
    }

    public static class Builder
    {
        public String label;
        public String name;
        public int rows;
        public CharSequence initialValue;
        public boolean required;
        public List<String> tags;

        {
            // Defaults to a single line with no tags.
            rows = 1;
            tags = new ArrayList<>();
        }

        /** Returns the final chat configuration parameter field. */
        public TextField create(String label, String name)
        {
            Objects.requireNonNull(label, "A display label must be declared");
            // The label and name passed here replace any already set on the builder.
            this.label = label;
            this.name = name;
            return new TextField(this);
        }
    }
}
