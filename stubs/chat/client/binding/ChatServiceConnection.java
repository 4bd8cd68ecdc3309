// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the connection to the SDK's
// chat service. Only one chat may be bound at a time (bound); pendingClient is the chat client the
// service hands back once connected. There is no chat service here, so nothing ever connects.
package chat.client.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.async.Deferred;

public class ChatServiceConnection implements ServiceConnection {
    public static boolean bound;

    public final Object serviceFactory;
    public final Object intentFactory;
    public final Object serializer;
    public Deferred pendingClient;

    public ChatServiceConnection(Object serviceFactory, Object intentFactory, Object serializer, Object unused) {
        this.serviceFactory = serviceFactory;
        this.intentFactory = intentFactory;
        this.serializer = serializer;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }
}
