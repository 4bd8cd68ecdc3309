package com.soltator.databasemanager.othermodels;

import android.content.res.Resources;
import android.text.TextUtils;

import com.soltator.database.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A postal address (shipping, billing, a merchant's or a user's), and the US state name and code
 * lookups the price calls make.
 */
public class Address implements Serializable {
    public String name;
    public String street;
    public String street2;
    public String city;
    public String zip;
    public String state;
    public String country;

    public String getStreet() {
        return street;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    /** Brazilian postal codes (CEP) are sent as their digits only, e.g. "01310-100" as "01310100". */
    public void applyBrazilStripping() {
        if ("br".equalsIgnoreCase(country) && zip != null) {
            zip = zip.replaceAll("[^0-9]", "");
        }
    }

    /**
     * The two-letter code of a US state name, e.g. "California" gives "CA". A name that is not a
     * US state, and an empty one, are returned as they are.
     */
    public static String getStateCode(String state, Resources resources) {
        if (TextUtils.isEmpty(state)) {
            return state;
        }
        List<String> states = Arrays.asList(resources.getStringArray(R.array.us_states));
        List<String> codes = Arrays.asList(resources.getStringArray(R.array.us_state_codes));
        int index = states.indexOf(state);
        return index != -1 ? codes.get(index) : state;
    }

    /** The state's code for a US address; other countries have none. */
    public static String getStateCode(String state, String country, Resources resources) {
        if ("us".equalsIgnoreCase(country)) {
            return getStateCode(state, resources);
        }
        return null;
    }

    /**
     * The name of a US state code, e.g. "CA" gives "California". Anything else is returned as it
     * is.
     */
    public static String getStateName(String code, Resources resources) {
        if (TextUtils.isEmpty(code)) {
            return code;
        }
        List<String> states = Arrays.asList(resources.getStringArray(R.array.us_states));
        List<String> codes = Arrays.asList(resources.getStringArray(R.array.us_state_codes));
        int index = codes.indexOf(code.toUpperCase());
        return index != -1 ? states.get(index) : code;
    }
}
