/*
 * Chat parameter created with null name, value and tags, plus a mutable index.
 */
package livechat.model;

@Deprecated
public class LegacyChatParameter extends ChatParameter
{
    public int legacyIndex;

    protected LegacyChatParameter()
    {
        super(null, null, false, (String[]) null);
    }
}
