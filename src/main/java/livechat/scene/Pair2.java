package livechat.scene;

/** Simple pairing of two values. */
public class Pair2
{
    public final Object first;

    public final Object second;

    /**
     * Either value may be null.
     */
    public Pair2(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }
}
