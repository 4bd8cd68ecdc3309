/*
 * Mutable comparison state for two vintages of one wine; the constructor sets only the wine id and
 * both vintages, leaving the lists and both price bounds null.
 */
package app.model2;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;

public class VintageCompareState {

    public long wineId;
    public ArrayList<Long> regionIds;
    public ArrayList<Long> ids;
    public ArrayList<WineType> wineTypes;
    public Float minPrice = null;
    public Float maxPrice = null;
    public Vintage first;
    public Vintage second;

    public VintageCompareState(long wineId, Vintage first, Vintage second) {
        this.wineId = wineId;
        this.first = first;
        this.second = second;
    }

}
