/*
 * Holds one tracking event's name, label and two flags, all final fields set once by the
 * constructor and never changed afterwards.
 */
package analytics;

public class TrackingEvent {
	/**
	 * Event Name
	 */
	public final String name;
	/**
	 * Event Label
	 */
	public final String label;
	public final boolean singleUse;
	public final boolean persistent;

	public TrackingEvent(String name, String label, boolean singleUse, boolean persistent) {
		this.name = name;
		this.label = label;
		this.singleUse = singleUse;
		this.persistent = persistent;
	}
}
