// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the presenter of the chat
// over the app's screens (the minimized chat bubble), attached to the current activity.
package presenter;

import android.app.Activity;

import livechat.model.ConnectionState;

public interface Presenter {
    ConnectionState getState();

    void refresh();

    void attach(Activity activity);

    void show();

    void release();

    void setClient(Object client);
}
