/*
 * An EditTextPreference whose text is used as an image location. It shows a delete icon when a
 * value exists and loads the image into the row's icon with Picasso, using the app's placeholder
 * and profile transformation. The row's views are known only after onBindViewHolder stores them.
 * refreshLogo therefore runs both there and after each setText, and skips any view that is still
 * null.
 */
package com.soltator.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.facebook.R;
import com.soltator.views.PicassoHelper;

import app.market.BandClickListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class LogoPreference extends EditTextPreference {
    /**
     * Both views are set in onBindViewHolder and stay null until the row is first bound.
     */
    public ImageView iconView;
    public ImageView deleteView;

    public LogoPreference(Context context) {
        super(context);
    }

    public LogoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LogoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public LogoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(String logo) {
        super.setText(logo);
        refreshLogo();
    }

    public final void refreshLogo() {
        if (deleteView != null) {
            // The delete icon hides only when the text is null. An empty string still shows it,
            // while the image load below is skipped.
            deleteView.setVisibility(getText() == null ? View.GONE : View.VISIBLE);
        }
        if (iconView != null && !TextUtils.isEmpty(getText())) {
            RequestCreator request = Picasso.get().load(getText());
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.noFade();
            // The shared profile transformation is applied to every logo load.
            Transformation profileImageTransformation = PicassoHelper.profileTransformation;
            request.transform(profileImageTransformation);
            request.into(iconView, null);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The icon id comes from the imported Facebook SDK R class, while the delete id is taken
        // from the app's own R class.
        iconView = (ImageView) holder.findViewById(R.id.icon);
        deleteView = (ImageView) holder.findViewById(soltator.web.app.R.id.delete);
        deleteView.setOnClickListener(new BandClickListener(this, 6));
        // Refreshing after binding applies a value that was set before the views existed.
        refreshLogo();
    }
}
