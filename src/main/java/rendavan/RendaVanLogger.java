package rendavan;

import android.content.Context;
import android.content.Intent;

import app.async.Deferred;
import app.async.Promise;
import app.lifecycle.BatteryConfig;

import com.salesforce.android.service.common.liveagentlogging.internal.service.LiveAgentLoggingService;

import java.util.Objects;

import rendavan.logging.service.LoggingServiceConnection;

/**
 * Binds to {@link LiveAgentLoggingService} and hands out a {@link LoggingClient}.
 */
public class RendaVanLogger {

    public final LoggingServiceConnection connection;
    public final LoggingConfiguration configuration;

    /**
     * Fills in a default service config on the builder's own connection config, so the builder is
     * changed too.
     */
    public RendaVanLogger(Builder builder) {
        this.configuration = builder.configuration;

        LoggingServiceConnection.ConnectionConfig connectionConfig = builder.connectionConfig;
        if (connectionConfig.service == null) {
            connectionConfig.service = new BatteryConfig();
        }

        this.connection = new LoggingServiceConnection(builder.connectionConfig);
    }

    /**
     * Connect to Live Agent logging service.
     *
     * @param context {@link Context} to use for binding to the service.
     * @return a promise of the {@link LoggingClient}, already failed if the service could not be bound.
     */
    public Promise<LoggingClient> connect(Context context) {
        // The configuration travels to the service as an intent extra under this fixed key.
        Intent intent = new Intent(context, LiveAgentLoggingService.class);
        intent.putExtra("com.salesforce.android.service.common.liveagentlogging.RendaVanLoggingConfiguration", configuration);

        Deferred<LoggingClient> result;
        // The application context is stored so unbinding later does not depend on the caller's
        // context.
        connection.context = context.getApplicationContext();
        // BIND_AUTO_CREATE starts the service if it is not running; a false return means nothing
        // was bound.
        connection.bound = connection.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!connection.bound) {
            result = Deferred.failed(new Exception("Unable to bind to LiveAgentLoggingService."));
        } else {
            // Completed by the connection once the service is bound
            result = new Deferred<>();
            // The connection keeps this deferred and completes it when the service is bound.
            connection.deferred = result;
        }
        return result;
    }

    /**
     * Disconnect from Live Agent logging service.
     */
    public void disconnect() {
        // Unbinding twice would throw, so the bound flag is cleared before unbinding.
        if (connection.bound) {
            Context context = connection.context;
            if (context != null) {
                connection.bound = false;
                context.unbindService(connection);
            }
        }
    }

    public static class Builder {

        public LoggingConfiguration configuration;
        public LoggingServiceConnection.ConnectionConfig connectionConfig;

        public Builder() {
            // Public constructor
        }

        public RendaVanLogger build() {
            // A null configuration fails here rather than later in connect.
            Objects.requireNonNull(configuration);

            if (connectionConfig == null) {
                connectionConfig = new LoggingServiceConnection.ConnectionConfig();
            }

            return new RendaVanLogger(this);
        }
    }
}
