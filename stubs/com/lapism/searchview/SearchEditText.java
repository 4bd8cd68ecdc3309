// Stand-in for the Lapism SearchView library (com.lapism:searchview, not served): the search bar's
// text field.
package com.lapism.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {
    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
