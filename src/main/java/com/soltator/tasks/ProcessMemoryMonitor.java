/*
 * Captures, once at construction, the process Runtime, the ActivityManager, a system memory
 * snapshot and the current process name, and keeps all four in final fields alongside the context.
 */
package com.soltator.tasks;

import android.app.ActivityManager;
import android.content.Context;

import app.perf.PerfLogger;

import java.util.Iterator;
import java.util.List;

public class ProcessMemoryMonitor {
    /**
     * A shared logger, fetched once when the class loads.
     */
    public static final PerfLogger logger = PerfLogger.getInstance();
    public final ActivityManager activityManager;
    public final Context context;
    /**
     * Filled by getMemoryInfo in the constructor, so it reflects system memory at that moment;
     * nothing in this class refreshes it.
     */
    public final ActivityManager.MemoryInfo memoryInfo;
    public final String processName;
    public final Runtime runtime;

    public ProcessMemoryMonitor(Context context) {
        Runtime runtime = Runtime.getRuntime();
        this.runtime = runtime;
        this.context = context;
        // "activity" is the value of Context.ACTIVITY_SERVICE, which is why the cast to
        // ActivityManager holds.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        this.activityManager = activityManager;
        this.memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(this.memoryInfo);
        int myPid = android.os.Process.myPid();
        // Use the name of the running process with this pid, else the package name.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case, or when no entry carries this pid,
        // the package name is used.
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.pid == myPid) {
                    this.processName = next.processName;
                    // Returns right after the first pid match, which keeps processName assigned
                    // exactly once, as a final field requires.
                    return;
                }
            }
        }
        this.processName = this.context.getPackageName();
    }
}
