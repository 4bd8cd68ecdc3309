package prefs;

/**
 * Stand-in for the camera engine's preference keys (the engine is not in the tree and no registry
 * serves it): the per-camera keys under which the app's host keeps the camera settings.
 */
public class PreferenceKeys {

    public static String getResolutionKey(int cameraId) {
        return "camera_resolution_" + cameraId;
    }

    public static String getFocusKey(int cameraId, boolean isVideo) {
        return "focus_value_" + cameraId + "_" + isVideo;
    }

    public static String getFlashKey(int cameraId) {
        return "flash_value_" + cameraId;
    }

    public static String getVideoQualityKey(int cameraId, boolean highSpeed) {
        return "video_quality_" + cameraId + (highSpeed ? "_highspeed" : "");
    }
}
