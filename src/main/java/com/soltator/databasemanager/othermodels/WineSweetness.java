package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;
import com.soltator.database.R;

/**
 * How sweet a wine is, each with the id the API uses for it and its name on screen.
 */
public enum WineSweetness {
    @SerializedName("1")
    DRY(1, R.string.wine_sweetness_dry),
    @SerializedName("2")
    OFF_DRY(2, R.string.wine_sweetness_off_dry),
    @SerializedName("3")
    MEDIUM_SWEET(3, R.string.wine_sweetness_medium_sweet),
    @SerializedName("4")
    SWEET(4, R.string.wine_sweetness_sweet);

    private final int number;
    private final int stringResourceId;

    WineSweetness(int number, int stringResourceId) {
        this.number = number;
        this.stringResourceId = stringResourceId;
    }

    public int number() {
        return number;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    /** The sweetness with the given id, or null for an id that is none of them. */
    public static WineSweetness get(int id) {
        for (WineSweetness sweetness : values()) {
            if (sweetness.number == id) {
                return sweetness;
            }
        }
        return null;
    }
}
