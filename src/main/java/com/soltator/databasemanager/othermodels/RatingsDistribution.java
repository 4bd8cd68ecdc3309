package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How many ratings a vintage has per star, as the API's ratings_distribution sends them
 * ({"1": n, "2": n, ... "5": n}); a missing star counts as 0.
 */
public class RatingsDistribution implements Serializable {
    @SerializedName("1")
    public Integer oneStar;
    @SerializedName("2")
    public Integer twoStars;
    @SerializedName("3")
    public Integer threeStars;
    @SerializedName("4")
    public Integer fourStars;
    @SerializedName("5")
    public Integer fiveStars;

    /** The count of one star value (1 to 5); 0 for any other value. */
    public int getCount(int stars) {
        Integer count;
        switch (stars) {
            case 1: count = oneStar; break;
            case 2: count = twoStars; break;
            case 3: count = threeStars; break;
            case 4: count = fourStars; break;
            case 5: count = fiveStars; break;
            default: count = null;
        }
        return count != null ? count : 0;
    }

    /** All ratings counted. */
    public int getTotal() {
        int total = 0;
        for (int stars = 1; stars <= 5; stars++) {
            total += getCount(stars);
        }
        return total;
    }
}
