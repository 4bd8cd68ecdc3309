package com.soltator.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import soltator.web.app.R;

/**
 * The settings row of the profile background: the current image, and a button to add or change
 * it. SettingsBaseFragment2 fills in the button text, the image path and the two click listeners.
 */
public class ProfileBackgroundPreference extends Preference {
    public int buttonTextRes = R.string.add_background;
    public String imagePath;
    public View.OnClickListener buttonClickListener;
    public View.OnClickListener imageClickListener;

    public ProfileBackgroundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_profile_background);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Button button = (Button) holder.findViewById(R.id.profile_background_button);
        ImageView image = (ImageView) holder.findViewById(R.id.profile_background_image);
        button.setText(buttonTextRes);
        button.setOnClickListener(buttonClickListener);
        image.setOnClickListener(imageClickListener);
        if (TextUtils.isEmpty(imagePath)) {
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
        } else {
            image.setImageURI(Uri.parse(imagePath));
            image.setVisibility(View.VISIBLE);
        }
    }
}
