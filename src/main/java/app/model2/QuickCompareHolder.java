/*
 * Wraps a QuickCompare object in a public field that callers may reassign.
 */
package app.model2;

import com.soltator.databasemanager.vivinomodels.QuickCompare;

public class QuickCompareHolder {
    public QuickCompare quickCompare;

    public QuickCompareHolder(QuickCompare quickCompare) {
        this.quickCompare = quickCompare;
    }
}
