package com.soltator.restmanager.jsonModels;

import java.util.Map;

public class DistributionStructure {
    public Structure structure;

    /** Each taste scale as a histogram: scale value -> number of ratings. */
    public static class Structure {
        public Map<Float, Integer> intensity;
        public Map<Float, Integer> tannin;
        public Map<Float, Integer> sweetness;
        public Map<Float, Integer> acidity;
        public Map<Float, Integer> fizziness;
    }
}
