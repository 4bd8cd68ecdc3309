package com.soltator.jsonModels;

import java.util.Locale;

/**
 * Where a wine club sign-up came from, as the server names it.
 */
public enum AcquisitionSource {
    ORGANIC;

    /** The source of that name, or ORGANIC when there is none. */
    public static AcquisitionSource getEnum(String name) {
        for (AcquisitionSource source : values()) {
            if (source.name().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return ORGANIC;
    }

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
