/*
 * Customizes a third-party search view: the constructor sets a custom font on the query input
 * field, and each call to setVersion replaces the back arrow with a black icon. Both shorter
 * constructors chain to the three-argument one, so every way of creating the view gets the font.
 */
package com.soltator.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lapism.searchview.SearchEditText;
import com.lapism.searchview.SearchView;
import com.soltator.views.R;

import androidx.core.content.res.ResourcesCompat;

public class SoltatorSearchView extends SearchView {
    public SoltatorSearchView(Context context) {
        this(context, null);
    }

    public SoltatorSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoltatorSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        SearchEditText editText = findViewById(R.id.editText_input);
        editText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.graphik_regular));
    }

    @Override
    public void setVersion(int version) {
        // The icon is replaced after the base call, so the black arrow is the image that remains
        // once the base class has applied the version.
        super.setVersion(version);

        ImageView backArrow = findViewById(R.id.imageView_arrow_back);
        backArrow.setImageResource(R.drawable.search_ic_arrow_back_black_24dp);
    }
}
