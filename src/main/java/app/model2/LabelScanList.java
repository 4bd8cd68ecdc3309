/*
 * Wraps a reassignable list of label scans without copying it.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.List;

public class LabelScanList {

    public List<LabelScan> scans;

    public LabelScanList(List<LabelScan> scans) {
        this.scans = scans;
    }

}
