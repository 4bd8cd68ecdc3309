package app.wine.list;

import android.graphics.drawable.Drawable;

import com.soltator.databasemanager.othermodels.WineType;

/**
 * One choice of a filter list: a country, food, grape, place, wine type or style with how many of
 * the user's wines it matches, or a plain labelled option of the sort and filter screen.
 */
public class FilterItem {

    public String key;
    public String name;
    public int count;
    public Drawable icon;
    public Integer iconResId;
    public boolean checked;

    public Integer cellarCount;
    public String source;

    public String countryName;
    public String countryCode;
    public int countryCount;

    public int foodId;
    public String foodName;
    public int foodCount;

    public int grapeId;
    public String grapeName;
    public int grapeCount;

    public long placeLocalId;
    public String placeName;
    public int placeCount;

    public int styleId;
    public String styleName;
    public int styleCount;

    public int wineStyleId;
    public String wineStyleName;
    public int wineStyleCount;

    public WineType wineType;
    public String wineTypeId;
    public String wineTypeName;
    public int wineTypeCount;

    /** The explore chip's kind (type, food, food list, style, style list; ordinal + 1) and its wine type, food or style. */
    public int kind;
    public Object value;

    public FilterItem() {
    }

    public FilterItem(String key, int count, Integer iconResId, boolean checked, String name) {
        this.key = key;
        this.count = count;
        this.iconResId = iconResId;
        this.checked = checked;
        this.name = name;
    }

    public FilterItem(String key, int count, Drawable icon, boolean checked, String name) {
        this(key, count, (Integer) null, checked, name);
        this.icon = icon;
    }

    public FilterItem(int key, int count, Integer iconResId, boolean checked, String name) {
        this(String.valueOf(key), count, iconResId, checked, name);
    }

    public Integer getCellarCount() {
        return cellarCount;
    }

    public void setCellarCount(Integer cellarCount) {
        this.cellarCount = cellarCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public void setGrapeId(int grapeId) {
        this.grapeId = grapeId;
    }

    public void setGrapeName(String grapeName) {
        this.grapeName = grapeName;
    }

    public void setGrapeCount(int grapeCount) {
        this.grapeCount = grapeCount;
    }

    public void setPlaceLocalId(long placeLocalId) {
        this.placeLocalId = placeLocalId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    public void setWineStyleId(int wineStyleId) {
        this.wineStyleId = wineStyleId;
    }

    public void setWineStyleName(String wineStyleName) {
        this.wineStyleName = wineStyleName;
    }

    public void setWineStyleCount(int wineStyleCount) {
        this.wineStyleCount = wineStyleCount;
    }

    public void setWineType(WineType wineType) {
        this.wineType = wineType;
    }

    public void setWineTypeId(String wineTypeId) {
        this.wineTypeId = wineTypeId;
    }

    public void setWineTypeName(String wineTypeName) {
        this.wineTypeName = wineTypeName;
    }

    public void setWineTypeCount(int wineTypeCount) {
        this.wineTypeCount = wineTypeCount;
    }
}
