package app.lifecycle;

/**
 * The system facts a device info is built with; nothing reads inside them.
 */
public class SystemInfo {
}
