/*
 * Service connection that delivers the logging client to a pending Deferred once the service
 * binds. The caller must set callback before the connection completes, or the client is not
 * delivered.
 */
package rendavan.logging.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.async.Deferred;
import app.lifecycle.BatteryConfig;

import rendavan.LoggingClient;

public class LoggingServiceConnection implements ServiceConnection {

    public final BatteryConfig config;
    public Deferred<LoggingClient> callback;
    public boolean connected = false;
    public Context context;

    public LoggingServiceConnection(ConnectionConfig connectionConfig) {
        config = connectionConfig.service;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Binders of any other type are ignored, and the callback stays pending.
        if (iBinder instanceof LoggingBinder) {
            if (callback != null) {
                callback.setValue(((LoggingBinder) iBinder).service);
                callback.complete();
                // The callback is cleared after completion, so a later reconnect does not complete
                // the same Deferred again.
                callback = null;
            }
        }
    }

    /**
     * Its service field supplies the BatteryConfig that the connection keeps as config.
     */
    public static class ConnectionConfig {
        public BatteryConfig service;

    }
}
