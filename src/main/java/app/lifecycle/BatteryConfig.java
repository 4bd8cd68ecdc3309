package app.lifecycle;

/**
 * The settings a battery monitor or a chat service is built with; nothing reads inside them.
 */
public class BatteryConfig {
}
