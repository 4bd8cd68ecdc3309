/*
 * Types AsyncLoader for Vintage rows keyed by Long and passes null as the DAO.
 */
package app.loaders;

import com.soltator.databasemanager.vivinomodels.Vintage;

public class VintageLoader extends AsyncLoader<Vintage, Long> {


    protected VintageLoader() {
        super(null);
    }
}
