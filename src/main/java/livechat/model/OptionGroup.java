/*
 * Declares a nested option item exposing a label, a string value and an index.
 */
package livechat.model;

public interface OptionGroup
{
    interface OptionItem
    {
        String getLabel();

        String getValue();

        int getIndex();
    }
}
