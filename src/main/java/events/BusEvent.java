package events;

/**
 * A bus event that carries only its kind (ReportInfoActivity posts kind 10 once its corrections
 * are saved).
 */
public class BusEvent {
    public final int kind;

    public BusEvent(int kind) {
        this.kind = kind;
    }
}
