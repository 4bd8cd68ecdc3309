/*
 * Restyles the platform SearchView as it is built: it finds the internal query field and magnifier
 * icon by their framework id names, gives the field a custom font, keeps the view expanded, and
 * shrinks the icon so it takes no space. The two- and three-argument constructors each call
 * styleSearchView after super. The one-argument constructor reaches it through the two-argument
 * one.
 */
package com.soltator.search;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.soltator.views.R;

import androidx.core.content.res.ResourcesCompat;

public class SoltatorSearchView2 extends SearchView {
    public SoltatorSearchView2(Context context) {
        this(context, null);
    }

    public final void styleSearchView() {
        Resources res = getContext().getResources();
        // These framework ids are not part of the public android.R class, so they are looked up by
        // name at runtime.
        int id = res.getIdentifier("android:id/search_src_text", null, null);
        TextView tv = findViewById(id);
        tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.graphik_regular));

        id = getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView search_icon = findViewById(id);
        // The view is kept expanded, so the query field shows at once and is not replaced by the
        // search icon.
        setIconifiedByDefault(false);
        search_icon.setAdjustViewBounds(true);
        // A zero max width with adjustViewBounds, wrap-content layout params and no drawable
        // leaves the magnifier with no visible width.
        search_icon.setMaxWidth(0);
        search_icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        search_icon.setImageDrawable(null);
    }

    public SoltatorSearchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleSearchView();
    }

    public SoltatorSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        styleSearchView();
    }
}
