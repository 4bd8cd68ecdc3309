package app.wine;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.elbevik.R;

/**
 * Maps each wine color to an English label, an Android string resource and the database WineType
 * of the same name. This lets one value serve display, localized text and storage.
 */
public enum WineColor {
    RED("Red", R.string.red, WineType.RED),
    WHITE("White", R.string.white, WineType.WHITE),
    SPARKLING("Sparkling", R.string.sparkling, WineType.SPARKLING),
    ROSE("Rose", R.string.rose, WineType.ROSE),
    FORTIFIED("Fortified", R.string.fortified, WineType.FORTIFIED),
    DESSERT("Dessert", R.string.dessert, WineType.DESSERT);

    public final String label;
    public final int stringResId;
    public final WineType wineType;

    /**
     * Each of the six constants pairs one-to-one with the WineType constant that shares its name.
     */
    WineColor(String label, int stringResId, WineType wineType) {
        this.label = label;
        this.stringResId = stringResId;
        this.wineType = wineType;
    }
}
