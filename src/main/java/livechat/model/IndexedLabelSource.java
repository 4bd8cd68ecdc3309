/*
 * Declares a nested item type exposing an integer index and a label.
 */
package livechat.model;

public interface IndexedLabelSource
{
    interface IndexedLabelItem
    {
        int getIndex();

        String getLabel();
    }
}
