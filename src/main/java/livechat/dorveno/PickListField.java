package livechat.dorveno;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import validation.Patterns2;

/**
 * Chat configuration field specifying a single option from a predetermined pick-list.
 */
public final class PickListField extends DorveNoField
{
    /** All possible values that can be chosen for this field. */
    public final transient List<PickListOption> options;

    /** Currently selected {@link PickListOption}. */
    public transient PickListOption selectedOption;

    /**
     * The starting value is the initial option's value, or null when there is none.
     */
    public PickListField(Builder builder)
    {
        super(builder.label, builder.name, builder.initialOption == null ? null : builder.initialOption.value, false, builder.required, builder.editable, builder.tags);
        this.options = builder.options;
        this.selectedOption = builder.initialOption;
    }

    /** {@inheritDoc}
     * <p>Note: accepts a {@link PickListField.PickListOption} as a parameter.
     * An option with a value that isn't part of this field configuration is ignored.</p> */
    @Override
    public void setValue(Object option)
    {
        // Anything other than an option with a non-null value clears the selection; an option not
        // found in options leaves it unchanged.
        if (option instanceof PickListOption && ((PickListOption)option) != null && ((PickListOption)option).value != null)
        {
            // Found by equals, which for PickListOption is identity, so only the same instances
            // match.
            if (options.contains(option))
            {
                selectedOption = (PickListOption)option;
                super.setValue(selectedOption.value);
            }
        }
        else
        {
            // Clearing also stores null through DorveNoField, which skips it when the field is
            // read-only.
            selectedOption = null;
            super.setValue(null);
        }
    }

    /** @return the index of the currently set option in the options list, or -1 if none is set. */
    public int getSelectedIndex()
    {
        // For example, selecting the third option gives 2.
        return selectedOption != null ? options.indexOf(selectedOption) : -1;
    }

    public static class Builder
    {
        public String label;
        public String name;
        public List<PickListOption> options;
        public PickListOption initialOption;
        public boolean required;
        public boolean editable;
        public List<String> tags;

        {
            options = new ArrayList<>();
            editable = true;
            tags = new ArrayList<>();
        }

        /** Returns the final chat configuration parameter field. */
        public PickListField create(String label, String name)
        {
            Objects.requireNonNull(label, "A display label must be declared");
            // An empty list is only reported through the debug trace; it does not stop creation.
            Patterns2.checkArgument(!options.isEmpty(), "DorveNoPickListField cannot have an empty set of options");

            // The label and name passed here replace any already set on the builder.
            this.label = label;
            this.name = name;
            return new PickListField(this);
        }
    }

    /**
     * Possible value for a single chat config field of type {@link PickListField}.
     */
    public static final class PickListOption
    {
        /** Human-readable label. */
        public String label;

        /** Value of the option. */
        public Object value;

        /**
         * Label and value can be changed after construction.
         */
        public PickListOption(String label, Object value)
        {
            this.label = label;
            this.value = value;
        }
    }
}
