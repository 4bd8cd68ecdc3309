/*
 * Types AsyncLoader for LabelScan rows keyed by Long, using the DAO passed in.
 */
package app.loaders;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import org.greenrobot.greendao.AbstractDao;

public class LabelScanLoader extends AsyncLoader<LabelScan, Long> {

    public LabelScanLoader(AbstractDao dao) {
        super(dao);
    }
}
