/*
 * Holds the settings for one scan: prompt text, a scale, a count, a rectangular region and which
 * ambient light statistic to use. Each AmbientLightMetric constant pairs a string key with its own
 * way of reading a value from an AmbientSample.
 */
package com.torrator.android.dyscan;

import support.AmbientSample;

public final class ScanParams {

    /**
     * Left and top place the rectangle's corner, and width and height give its size; the
     * constructor stores the values as given.
     */
    public static final class ScanRegion {

        public float left;
        public float top;
        public float width;
        public float height;

        public ScanRegion(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    public enum AmbientLightMetric {
        LAST_AMBIENT_LIGHT("androidLastAmbientLight") {
            @Override
            public final Float extractValue(AmbientSample sample) {
                return sample.last;
            }
        },

        AVERAGE_AMBIENT_LIGHT("androidAvgAmbientLight") {
            @Override
            public final Float extractValue(AmbientSample sample) {
                return sample.average();
            }
        },

        MIN_AMBIENT_LIGHT("androidMinAmbientLight") {
            @Override
            public final Float extractValue(AmbientSample sample) {
                return sample.min;
            }
        },

        MAX_AMBIENT_LIGHT("androidMaxAmbientLight") {
            @Override
            public final Float extractValue(AmbientSample sample) {
                return sample.max;
            }
        };

        /**
         * The string label each constant passes to the constructor, for example
         * "androidMinAmbientLight" for MIN_AMBIENT_LIGHT.
         */
        public String key;

        AmbientLightMetric(String k) { this.key = k; }

        /**
         * Every constant overrides this. LAST, MIN and MAX return fields of the sample directly,
         * while AVERAGE calls the sample's average() method.
         */
        public abstract Float extractValue(AmbientSample sample);
    }

    // Prompt shown during the scan
    public String text;
    public float scale;
    public int count;
    public ScanRegion region;
    // Which ambient light statistic to report
    public AmbientLightMetric lightMetric;

    public ScanParams(String text, float scale, int count, ScanRegion region, AmbientLightMetric lightMetric) {
        this.text = text;
        this.scale = scale;
        this.count = count;
        this.region = region;
        this.lightMetric = lightMetric;
    }
}
