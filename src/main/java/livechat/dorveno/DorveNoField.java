package livechat.dorveno;

import java.util.List;

import form.FormField;
import livechat.model.ChatParameter;

/** Represents a single chat configuration field as part of an event that must be filled out before chatting. */
public abstract class DorveNoField extends ChatParameter implements FormField
{
    /**
     * Text shown beside the field.
     */
    public final String label;

    public final boolean readOnly;

    public final boolean required;

    public DorveNoField(String label, String name, Object value, boolean readOnly, boolean required, boolean hidden, List<String> tags)
    {
        // Tags are copied into an array, so tags must not be null.
        super(name, value, hidden, tags.toArray(new String[0]));
        this.label = label;
        this.readOnly = readOnly;
        this.required = required;
    }

    /** Returns true if the field has a value or isn't marked required. */
    @Override
    public boolean hasValue()
    {
        // An optional field counts as filled even when its value is null.
        return value != null || !required;
    }

    /** Call to set a new value for this field if it's editable. */
    public void setValue(Object value)
    {
        // Writes to a read-only field are dropped without notice.
        if (!readOnly)
        {
            this.value = value;
        }
    }
}
