/*
 * Holds an immutable pair made of a clock and a map from ScheduleKey to ConfigValue, and rejects
 * null for either part. Equality, hashing and text output all depend on just these two parts.
 */
package scheduling;

import java.util.Map;

import time.Clock;
import transport.ScheduleKey;

public final class SchedulerConfigValue extends SchedulerConfig {
    public final Clock clock;
    public final Map<ScheduleKey, SchedulerConfig.ConfigValue> values;

    public SchedulerConfigValue(Clock clock, Map<ScheduleKey, SchedulerConfig.ConfigValue> values) {
        // The checks run in order, so when both arguments are null the clock is the one reported.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        } else {
            this.clock = clock;
            if (values == null) {
                throw new NullPointerException("Null values");
            } else {
                // The map is stored as given, so later changes the caller makes to it show through
                // getValues.
                this.values = values;
            }
        }
    }

    @Override
    public Clock getClock() {
        return this.clock;
    }

    @Override
    public Map<ScheduleKey, SchedulerConfig.ConfigValue> getValues() {
        return this.values;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SchedulerConfig)) {
            return false;
        } else {
            SchedulerConfig other = (SchedulerConfig) obj;
            return clock.equals(other.getClock()) && values.equals(other.getValues());
        }
    }

    @Override
    public int hashCode() {
        // The hash XORs the clock's hash with 1000003, multiplies the result by 1000003, and then
        // XORs in the map's hash.
        return (((clock.hashCode() ^ 1000003) * 1000003) ^ values.hashCode());
    }

    @Override
    public String toString() {
        return "SchedulerConfig{clock=" + clock + ", values=" + values + "}";
    }
}
