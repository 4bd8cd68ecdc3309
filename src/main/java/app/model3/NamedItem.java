package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * Entity class to represent item with name
 */
public class NamedItem {

    /**
     * Filled by Gson from the JSON key "name"; stays null when that key is absent.
     */
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
