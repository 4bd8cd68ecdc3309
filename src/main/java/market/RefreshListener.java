/*
 * Single-method callback invoked when a refresh is requested.
 */
package market;

public interface RefreshListener
{
    void onRefresh();
}
