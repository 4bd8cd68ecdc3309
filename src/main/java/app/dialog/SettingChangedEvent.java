package app.dialog;

/**
 * Posted on the event bus when a profile setting is changed from a dialog: the preference key, its
 * new value and the kind of setting.
 */
public class SettingChangedEvent {
    public final String key;
    public final String value;
    public final int type;

    public SettingChangedEvent(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
