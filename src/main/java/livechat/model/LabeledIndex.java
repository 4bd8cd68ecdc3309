/*
 * Declares accessors for a label and its integer index.
 */
package livechat.model;

public interface LabeledIndex
{
    String getLabel();

    int getIndex();
}
