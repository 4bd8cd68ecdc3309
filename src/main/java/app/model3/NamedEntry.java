/*
 * Gson-mapped holder for a single "name" field read from JSON.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class NamedEntry {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
