/*
 * Holds one Gson, built with default builder settings, in a public static field.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static Gson gson = new GsonBuilder().create();
}
