package click;

import android.view.View;

/**
 * The click on the profile background image in settings: the image only shows the background, so
 * a click on it does nothing (changing it goes through the preference's button).
 */
public final class BackgroundClickHandler implements View.OnClickListener {

    public static final BackgroundClickHandler INSTANCE = new BackgroundClickHandler();

    @Override
    public void onClick(View view) {
    }
}
