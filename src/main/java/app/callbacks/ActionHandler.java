/*
 * Callback contract whose one method, handleAction, receives a
 * SocialNetworkPillAdapter.SocialNetwork2 value.
 */
package app.callbacks;

import app.wine.list.SocialNetworkPillAdapter;

public interface ActionHandler {
    public void handleAction(SocialNetworkPillAdapter.SocialNetwork2 socialNetwork2);
}
