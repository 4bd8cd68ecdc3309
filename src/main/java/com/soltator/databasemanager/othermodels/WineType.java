package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

/**
 * The wine types, each with the id the API uses for it.
 */
public enum WineType {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    RED(1),
    @SerializedName("2")
    WHITE(2),
    @SerializedName("3")
    SPARKLING(3),
    @SerializedName("4")
    ROSE(4),
    @SerializedName("7")
    DESSERT(7),
    @SerializedName("24")
    FORTIFIED(24);

    private final int number;

    WineType(int number) {
        this.number = number;
    }

    public int number() {
        return number;
    }

    public long getId() {
        return number;
    }

    public static WineType get(Integer id) {
        if (id != null) {
            for (WineType type : values()) {
                if (type.number == id) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    public static WineType get(int id) {
        return get(Integer.valueOf(id));
    }
}
