/*
 * Wraps a list of label scans and, on construction, replaces each null match status with
 * MatchStatus.None in place; passing a null list throws.
 */
package app.model2;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.List;

public class LabelScanBatch {

    public final List<LabelScan> scans;

    public LabelScanBatch(List<LabelScan> scans) {
        this.scans = scans;

        if (!scans.isEmpty()) {
            for(LabelScan scan : scans)
                if (scan.getMatch_status() == null)
                    scan.setMatch_status(MatchStatus.None);
        }
    }

}
