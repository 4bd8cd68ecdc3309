package app.threads;

/**
 * Work that a caller hands to a new thread: target is the object it was created from and kind
 * tells which work. AppConfigManager starts kind 15 once fetched remote config values have been
 * activated; no caller in the app says what kind 15 does beyond that, so it does nothing more.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
