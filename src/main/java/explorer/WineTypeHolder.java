/*
 * Pairs a WineType with a boolean flag that starts false and can be changed later.
 */
package explorer;

import com.soltator.databasemanager.othermodels.WineType;

public class WineTypeHolder {
    public WineType wineType;
    public boolean flag;

    public WineTypeHolder(WineType item) {
        this.wineType = item;
    }
}
