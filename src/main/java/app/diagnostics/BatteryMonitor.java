/*
 * Reads the battery charge as a whole percentage from the sticky battery-changed broadcast and
 * logs each reading. Construction goes through Builder, which requires a context and supplies a
 * default BatteryConfig when none is set.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.lifecycle.BatteryConfig;

import logging.Logger;

import java.util.Objects;

public class BatteryMonitor {

    public static final Logger logger = new Logger(BatteryMonitor.class.getSimpleName(), null);

    public final Context context;
    public final IntentFilter filter;

    public BatteryMonitor(final Builder builder) {
        this.context = builder.context;
        Objects.requireNonNull(builder.batteryConfig);
        this.filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    public int getBatteryLevel() {
        // A null receiver returns the last sticky battery intent without subscribing, so nothing
        // needs unregistering; no intent reads as 0.
        Intent batteryStatus = context.registerReceiver(null, filter);
        if (batteryStatus == null) {
            return 0;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // A zero scale becomes -1 to avoid dividing by zero. Example: level 45, scale 100 gives
        // 0.45, so 45; a missing scale stays -1 and makes the result negative.
        scale = scale != 0 ? scale : -1;
        float batteryPct = level / (float) scale;

        int result = Math.round(batteryPct * 100);
        logger.log(3, "Battery level: {}", new Object[]{result});
        return result;
    }

    public static class Builder {
        public Context context;
        public BatteryConfig batteryConfig;

        public BatteryMonitor build() {
            Objects.requireNonNull(context);
            if (batteryConfig == null) {
                batteryConfig = new BatteryConfig();
            }
            return new BatteryMonitor(this);
        }

    }
}
