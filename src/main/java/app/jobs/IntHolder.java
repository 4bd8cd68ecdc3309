/*
 * Mutable box around one int, so a value can be changed through a shared reference.
 */
package app.jobs;

public class IntHolder
{
    public int value;

    public IntHolder(int value)
    {
        this.value = value;
    }
}
