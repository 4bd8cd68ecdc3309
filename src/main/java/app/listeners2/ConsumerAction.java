package app.listeners2;

import android.content.Intent;
import android.net.Uri;

import com.soltator.activities.SplashActivity;

import analytics.Analytics;

import java.util.function.Consumer;

/**
 * Mode 0 starts the Intent it receives on the SplashActivity target; any other mode expects a Uri
 * target and a query parameter name.
 */
public final class ConsumerAction implements Consumer {
  public final int mode;
  public final Object target;

  public ConsumerAction(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void accept(Object o) {
    switch (this.mode) {
      case 0 : ((SplashActivity) target).startActivity((Intent) o);
          break;
      default : {
          Uri uri = (Uri) target;
          String key = (String) o;
          // only campaign parameters of the referrer are kept
          if (key.startsWith("utm")) {
              Analytics.referrerParams.put(key, uri.getQueryParameter(key));
          }
          break;
      }
    }
  }
}
