package app.caseui;

import android.content.Context;

/**
 * Client handed out by CaseUIManager.createClient, which shares one instance.
 */
public interface ActivityLauncher {

    /**
     * Initialize the client with a context.
     *
     * @param context the context to initialize with
     */
    void initialize(Context context);

    /**
     * Close the client.
     */
    void close();
}
