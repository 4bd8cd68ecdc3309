package com.soltator.databasemanager.othermodels;

import com.soltator.database.R;

/**
 * The structure of a wine's taste, each dimension with the words for its two ends, e.g. intensity
 * goes from light to bold.
 */
public enum StructureDimension {
    INTENSITY(R.string.structure_light, R.string.structure_bold),
    TANNIN(R.string.structure_smooth, R.string.structure_tannic),
    SWEETNESS(R.string.structure_dry, R.string.structure_sweet),
    ACIDITY(R.string.structure_soft, R.string.structure_acidic),
    FIZZINESS(R.string.structure_gentle, R.string.structure_fizzy);

    private final int stringResourceId1;
    private final int stringResourceId2;

    StructureDimension(int stringResourceId1, int stringResourceId2) {
        this.stringResourceId1 = stringResourceId1;
        this.stringResourceId2 = stringResourceId2;
    }

    public int getStringResourceId1() {
        return stringResourceId1;
    }

    public int getStringResourceId2() {
        return stringResourceId2;
    }
}
