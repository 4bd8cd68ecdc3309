/*
 * Opens a URL in a custom browser tab. The constructor binds to the browser's custom tabs service
 * and warms it up on connect, setUrl stores the target, and openUrl builds a VIEW intent that
 * carries toolbar colours, share state and HTTP headers. showLeaveDialog asks the user to confirm
 * before calling openUrl, and unbindService releases the binding made in the constructor. setUrl
 * and any addHeader calls must come before openUrl, because openUrl reads url, flags and headers
 * at call time.
 */
package app.feed;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

import com.soltator.views.R;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CustomTabsLauncher {
    /**
     * Kept as a field so that unbindService can release the same connection that was bound in the
     * constructor.
     */
    public CustomTabsServiceConnection serviceConnection;
    public String url;
    /**
     * Emptied when the service connects, with each entry removed as it is iterated.
     */
    public Set<String> pendingHeaders = new HashSet<>();
    public Context context;
    /**
     * Intent flags for openUrl. Null keeps the intent's default flags, and setUrl resets this
     * field to null.
     */
    public Integer flags;
    /**
     * Extra headers from addHeader, created on first use. A later value for the same key replaces
     * the earlier one.
     */
    public Map<String, String> headers;

    public CustomTabsLauncher(Context context) {
        this.context = context;
        serviceConnection = new CustomTabsServiceConnection() {

            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                Log.w("CustomTabs", "connected");
                if (client != null) {
                    // Any failure while warming up is ignored, so the callback still goes on to
                    // process pendingHeaders.
                    try {
                        client.warmup(0);

                    } catch (Exception e) {
                    }
                    if (!pendingHeaders.isEmpty()) {
                        // Iterator.remove lets entries be dropped during iteration without a
                        // ConcurrentModificationException.
                        Iterator<String> iterator = pendingHeaders.iterator();
                        while (iterator.hasNext()) {
                            String headersExtra = iterator.next();
                            Bundle headers = new Bundle();
                            Bundle headerValues = new Bundle();
                            headerValues.putString("Referer", "http://www.wineshop.example");
                            headerValues.putString("X-IN-APP", "true");
                            headers.putBundle("com.android.browser.headers", headerValues);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.w("CustomTabs", "disconnected");
            }
        };
        String customTabsPackageName = "com.android.chrome";
        // Binding starts at construction, so each instance is expected to call unbindService
        // later.
        CustomTabsClient.bindCustomTabsService(context, customTabsPackageName, serviceConnection);
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }


    public void openUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        // OR-ing in 0xFF000000 forces the toolbar colour to be fully opaque; for example,
        // 0x80123456 becomes 0xFF123456.
        Integer colorPrimary = 0xFF000000 | ContextCompat.getColor(context, R.color.ruby_bold_247);
        Integer colorPrimaryDark = ContextCompat.getColor(context, R.color.ruby_bold);

        // A SESSION extra, even one with a null binder, is what marks the intent as a custom tab
        // request for the browser.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        Bundle extras = new Bundle();
        if (colorPrimary != null) {
            extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorPrimary);
        }
        if (colorPrimaryDark != null) {
            extras.putInt("android.support.customtabs.extra.SECONDARY_TOOLBAR_COLOR", colorPrimaryDark);
        }
        intent.putExtras(extras);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        Bundle headers = new Bundle();
        headers.putString("Referer", "http://www.wineshop.example");
        headers.putString("X-IN-APP", "true");
        // Caller headers are put after the defaults, so a Referer or X-IN-APP value added through
        // addHeader replaces the fixed one.
        if (this.headers != null && !this.headers.isEmpty()) {
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                headers.putString(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("com.android.browser.headers", headers);
        if (flags != null) {
            intent.setFlags(flags);
        }

        Context ctx = context;
        // url must already be set by setUrl, because Uri.parse throws on null.
        intent.setData(Uri.parse(url));
        ContextCompat.startActivity(ctx, intent, null);
    }

    /**
     * Stores the target url and clears flags, so the next openUrl starts with the default intent
     * flags.
     */
    public void setUrl(String url, String orderId, String vintageId, String campaignId, String merchantId, String unitQuantity) {
        Date now = new Date();
        this.url = url;
        flags = null;
    }

    public void unbindService() {
        // Errors from unbinding, such as a connection that is no longer registered, are swallowed
        // so teardown cannot crash.
        if (context != null && serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
    }

    public void showLeaveDialog() {
        // Without a url no dialog is shown, because proceeding would have nothing to open.
        if (url != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.you_are_about_to_leave_soltator);
            builder.setMessage(R.string.when_buying_from_external_shops_message);
            builder.setPositiveButton(context.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUrl();
                }

            });
            // Cancel only dismisses the dialog and leaves the url stored.
            builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

                ;

            });
            builder.show();
        }
    }
}
