/*
 * Declares an empty nested Listener interface with no methods to implement.
 */
package livechat.model;

public interface Callbacks
{
    interface Listener
    {
    }
}
