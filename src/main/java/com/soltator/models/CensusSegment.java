package com.soltator.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One survey segment of the census config: whether it is on, and its texts per country code.
 */
public class CensusSegment implements Serializable {

    public boolean enabled;
    public HashMap<String, CensusSegmentConfig> countries;
}
