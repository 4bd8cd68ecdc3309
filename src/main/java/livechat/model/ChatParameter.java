package livechat.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Named chat value; only value can change after construction.
 */
public class ChatParameter implements Serializable
{
    /** The name of the chat parameter. */
    public final String name;

    /** The value of the chat parameter. */
    public Object value;

    /** True if this parameter is set to never be displayed to the client. */
    public final boolean hidden;

    /** Optional strings that can be used for filtering/grouping. */
    public final String[] tags;

    /** Creates a parameter with the given name and value. */
    public ChatParameter(String name, Object value, boolean hidden, String... tags)
    {
        this.name = name;
        this.value = value;
        this.hidden = hidden;
        this.tags = tags;
    }

    @Override
    public boolean equals(Object obj)
    {
        // The instanceof test alone already rejects null.
        if (obj == null || !(obj instanceof ChatParameter)) return false;
        ChatParameter param = (ChatParameter)obj;
        // Name must be non-null here. Values match when both are null or equal, and tags are
        // compared element by element.
        return name.equals(param.name) &&
                (value != null && value.equals(param.value) || value == null && param.value == null) &&
                hidden == param.hidden &&
                Arrays.equals(tags, param.tags);
    }
}
