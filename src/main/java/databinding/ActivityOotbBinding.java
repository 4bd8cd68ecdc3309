package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * Holds the views of the activity_ootb layout (OOTB, the new user's welcome screen): the title,
 * its two buttons and the overlay shown while a stored sign-in runs.
 */
public final class ActivityOotbBinding {
    public final View rootView;
    public final TextView title;
    public final View getStarted;
    public final View signIn;
    public final View progressOverlay;

    public ActivityOotbBinding(View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.ootb_title);
        this.getStarted = rootView.findViewById(R.id.ootb_get_started);
        this.signIn = rootView.findViewById(R.id.ootb_sign_in);
        this.progressOverlay = rootView.findViewById(R.id.progress_overlay);
    }

    public static ActivityOotbBinding inflate(LayoutInflater inflater) {
        return new ActivityOotbBinding(inflater.inflate(R.layout.activity_ootb, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
