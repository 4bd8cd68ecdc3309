/*
 * Pairs a signal value with its type name; the constructor takes the value first, the name second.
 */
package app.model2;

import com.soltator.jsonModels.SignalType;

public class SignalHolder {
    public SignalType.Name name;
    public String value;

    public SignalHolder(String signal, SignalType.Name signalType) {
        this.value = signal;
        this.name = signalType;
    }
}
