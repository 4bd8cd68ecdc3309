/*
 * Network kinds, each with an int value: WIFI is 1 and RADIO is 0.
 */
package app.network;

public enum NetworkType {
    WIFI(1),
    RADIO(0);
    
    public final int value;

    NetworkType(int value) {
        this.value = value;
    }
}
