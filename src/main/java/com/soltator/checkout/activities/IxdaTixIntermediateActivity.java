/*
 * Turns a launch into a club signup: it takes the club id from a link path or from a
 * "wine_club_id" extra, loads that club off the main thread through the view model, and redirects
 * to the membership options when the load succeeds. A link that does not match, an id that does
 * not parse, a missing extra or a failed load all end in openMainTab, which opens MainActivity and
 * finishes this screen. The spinner layout is shown the whole time, since this activity has no
 * screen of its own.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soltator.views.databinding.ProgressBarFullscreenBinding;
import androidx.lifecycle.ViewModelProvider;

import com.soltator.activities.BaseActivity;

import app.feed.InstanceHolder;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.checkout3.IxdaTixIntermediateViewModel;
import app.checkout3.WineClubsCoroutineKt;
import app.feed.ApiResult;

public class IxdaTixIntermediateActivity extends BaseActivity {
    public static final int DEFAULT_WINE_CLUB_ID = 0;
    public long ixdaTixId;

    public IxdaTixIntermediateViewModel ixdaTixViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A full-screen spinner while the club or the cart loads.
        setContentView(ProgressBarFullscreenBinding.inflate(getLayoutInflater()).getRoot());

        Uri data = getIntent().getData();
        if (data != null) {
            // matches() must cover the whole path, so "/wine_club/42/signup/prices" gives group
            // "42", while a path with anything before or after it fails and falls back to the main
            // tab.
            Pattern p = Pattern.compile("\\/wine_club\\/(.*)\\/signup\\/prices");

            Matcher m = p.matcher(data.getPath());
            if (!m.matches()) {
                openMainTab();
                return;
            } else {
                try {
                    // The parsed id is written back as the extra so link launches and extra
                    // launches go through the same check below; a segment such as "abc" makes
                    // parseLong throw and falls back to the main tab.
                    getIntent().putExtra("wine_club_id", Long.parseLong(m.group(1)));
                } catch (Exception e) {
                    openMainTab();
                    return;
                }
            }
        }

        // Reached both after a link was parsed and for plain launches, which must carry the extra
        // themselves.
        if (getIntent() == null || !getIntent().hasExtra("wine_club_id")) {

            openMainTab();
            return;
        }

        if (getIntent().hasExtra("wine_club_id")) {
            ixdaTixId = getIntent().getLongExtra("wine_club_id", DEFAULT_WINE_CLUB_ID);
        }

        // Fails with a NullPointerException before the view model is built if the holder has no
        // instance.
        Objects.requireNonNull(InstanceHolder.getInstance());
        ixdaTixViewModel = new ViewModelProvider(this).get(IxdaTixIntermediateViewModel.class);

        // The club list is fetched with a blocking call, so off the main thread.
        Executors.newSingleThreadExecutor().execute(() -> WineClubsCoroutineKt.getWineClubs(ixdaTixViewModel, ixdaTixId));
        // The observer is tied to this activity's lifecycle; any result that is not
        // ApiResult.Success leaves for the main tab instead of staying on the spinner.
        ixdaTixViewModel.getClubResult().observe(this, resource -> {
            // Go on to the membership options once the club is loaded
            if (resource instanceof ApiResult.Success) {
                IxdaTixRedirectionUtils.redirectToClubOptions(resource, this, true, this, true);
            } else {
                openMainTab();
            }
        });
    }

    /**
     * The "show_tab" value 4 is passed as is to MainActivity; finishing afterwards keeps Back from
     * returning to this spinner.
     */
    public final void openMainTab() {

        final Intent narrowIntent = new Intent();
        narrowIntent.setClassName(this, "com.soltator.activities.MainActivity");
        narrowIntent.putExtra("show_tab", 4);
        startActivity(narrowIntent);

        supportFinishAfterTransition();
    }
}
