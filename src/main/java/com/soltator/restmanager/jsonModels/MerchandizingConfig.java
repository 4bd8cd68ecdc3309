/*
 * Describes where and when a merchandising campaign shows: a page location and section, a split
 * test range, a validity window, a Firebase tweak key with its expected value, and a list of
 * states. Location.setSection and the Validity setters turn raw strings into an enum and Dates. A
 * failed section parse keeps the previous section, and a failed date parse stores null. Both dates
 * are parsed by one shared static SimpleDateFormat.
 */
package com.soltator.restmanager.jsonModels;

import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.annotations.SerializedName;

public class MerchandizingConfig implements Serializable {

    private static final String TAG = MerchandizingConfig.class.getSimpleName();

    @SerializedName("campaign_id")
    public String campaignId;

    @SerializedName("location")
    public Location location;

    @SerializedName("split_test")
    public SplitTest splitTest;

    @SerializedName("validity")
    public Validity validity;

    @SerializedName("firebase_tweak")
    public FirebaseTweak firebaseTweak;

    @SerializedName("states")
    public List<String> states;

    public MerchandizingConfig(String campaignId) {
        this.campaignId = campaignId;
    }

    public MerchandizingConfig() {

    }

    public static class Location implements Serializable {
        @SerializedName("page")
        public String page;

        /**
         * Stays null until a setSection call succeeds.
         */
        private Section section;

        @SerializedName("index")
        public int index;

        @SerializedName("section")
        public Section getSection() {
            return section;
        }

        @SerializedName("section")
        public void setSection(String section) {
            // Upper-cases with the default locale, e.g. "above_supercards" becomes
            // ABOVE_SUPERCARDS; a null or unknown value throws, and the exception is ignored,
            // leaving the previous section unchanged.
            try {
                this.section = Section.valueOf(section.toUpperCase());
            } catch (Exception ignore) {
            }
        }
    }

    public static class Validity implements Serializable {

        private Date validFrom;
        private Date validUntil;

        @SerializedName("valid_from")
        public Date getValidFrom() {
            return validFrom;
        }

        @SerializedName("valid_until")
        public Date getValidUntil() {
            return validUntil;
        }

        @SerializedName("valid_from")
        public void setValidFrom(String validFrom) {
            // A null or malformed string makes parse throw; the date is then cleared to null and
            // the exception logged.
            try {
                this.validFrom = simpleDateFormat.parse(validFrom);
            } catch (Exception ex) {
                this.validFrom = null;
                Log.e(TAG, "Exception", ex);
            }
        }

        @SerializedName("valid_until")
        public void setValidUntil(String validUntil) {
            // Same rule as validFrom: a failure clears validUntil rather than keeping an older
            // value.
            try {
                this.validUntil = simpleDateFormat.parse(validUntil);
            } catch (Exception ex) {
                this.validUntil = null;
                Log.e(TAG, "Exception", ex);
            }
        }
    }

    public static class SplitTest implements Serializable {
        @SerializedName("key")
        public String key;

        @SerializedName("min")
        public int min;

        @SerializedName("max")
        public int max;
    }

    public enum Section {
        TOP,
        ABOVE_SUPERCARDS,
        IN_SUPERCARDS,
        BELOW_SUPERCARDS
    }

    public static class FirebaseTweak implements Serializable {
        @SerializedName("key")
        public String key;

        /**
         * Typed Object so any JSON value type can be stored for comparison.
         */
        @SerializedName("valid_value")
        public Object valid_value;
    }

    /**
     * Quoted 'Z' is matched literally; the formatter's time zone is set to UTC, e.g.
     * "2020-01-01T10:00:00Z" becomes 10:00 UTC.
     */
    public static final String DATE_FORMAT_UTCZ = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Locale.ENGLISH makes parsing independent of the device locale.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_UTCZ, Locale.ENGLISH);

    static {
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


}
