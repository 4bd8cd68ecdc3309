/*
 * Declares accessors for a rule's label, regex patterns, action, id and name.
 */
package livechat.model;

import java.util.regex.Pattern;

public interface ChatActionRule
{
    String getLabel();

    Pattern[] getPatterns();

    String getAction();

    String getId();

    String getName();
}
