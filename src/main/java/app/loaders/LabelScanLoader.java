package app.loaders;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import g00.a_2;

/**
 * Async loader for label scans, keyed by a Long id through the given DAO.
 */
public class LabelScanLoader extends AsyncLoader<LabelScan, Long> {

    public LabelScanLoader(a_2 dao) {
        super(dao);
    }
}
