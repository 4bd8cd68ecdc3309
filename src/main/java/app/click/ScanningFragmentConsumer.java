/*
 * Callback type that receives a ScanningFragment through its single attachScanning method.
 */
package app.click;

import com.soltator.fragments.ScanningFragment;

public interface ScanningFragmentConsumer {
    void attachScanning(ScanningFragment scanningFragment);
}
