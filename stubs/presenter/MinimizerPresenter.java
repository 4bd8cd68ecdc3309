// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the presenter of the chat
// over the app's screens (the minimized chat bubble), attached to the current activity. Not the
// SDK's generic MVP presenter.Presenter<V> that the pre-chat and chat feed code name.
package presenter;

import android.app.Activity;

import livechat.model.ConnectionState;

public interface MinimizerPresenter {
    ConnectionState getState();

    void refresh();

    void attach(Activity activity);

    void show();

    void release();

    void setClient(Object client);
}
