package app.model2;

import com.soltator.models.CensusSegmentConfig;

/**
 * An object that contains a census segment and the current config.
 */
public class CensusSegment2 {

    public final CensusSegmentConfig config;
    public final String segment;

    /**
     * Keeps the segment together with the config it was read under.
     */
    public CensusSegment2(CensusSegmentConfig config, String segment) {
        this.config = config;
        this.segment = segment;
    }

}
