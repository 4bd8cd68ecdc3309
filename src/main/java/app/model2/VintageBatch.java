/*
 * Declares a mutable vintage list and a boxed id for callers to fill; the constructor assigns
 * neither.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

public class VintageBatch {
    public List<Vintage> vintages;
    public Long id;

    public VintageBatch(long lastVintageId) {

    }
}
