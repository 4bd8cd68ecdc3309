/*
 * Wraps one full menu scan in a public, reassignable field.
 */
package app.model2;

import com.soltator.restmanager.jsonModels.MenuScanFull;

public class MenuScanHolder {

    public MenuScanFull menuScan;

    public MenuScanHolder(MenuScanFull menuScan) {
        this.menuScan = menuScan;
    }
}
