/*
 * Deferred work with two jobs, chosen by which constructor built the instance and stored as kind.
 * For kind 0, run swaps in the onboarding fragment's new list, dispatches a DiffUtil diff and, for
 * the basic style, sets the progress percentage. For kind 1, run loads a square, centre-cropped,
 * bordered profile image with Picasso into a Target. The argument, data and count fields are
 * shared slots whose meaning depends on kind.
 */
package app.click;

import androidx.recyclerview.widget.DiffUtil;

import app.feed.OnboardingHelper;
import app.wine.list.OnboardingAdapter;
import app.wine.list.WineDiffCallback;

import com.soltator.fragments.ProfileOnboardingFragment;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

public final class ProfileUpdateRunnable implements Runnable {
    public final int kind;
    public final Object argument;
    public final Object data;
    public final int count;

    /**
     * Kind 0 stores the fragment, the new list and the number of answered responses used for the
     * progress percentage.
     */
    public ProfileUpdateRunnable(ProfileOnboardingFragment fragment, final List newestList, final int numberOfResponses) {
        kind = 0;
        this.argument = fragment;
        this.data = newestList;
        this.count = numberOfResponses;
    }

    /**
     * Kind 1 stores the image URL, the target and the pixel size, which is used as both width and
     * height.
     */
    public ProfileUpdateRunnable(String url, int width, Target target) {
        kind = 1;
        this.argument = url;
        this.count = width;
        this.data = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProfileOnboardingFragment fragment = (ProfileOnboardingFragment) argument;

                final OnboardingAdapter adapter = fragment.adapter;
                final List newestList = (List) data;
                final int numberOfResponses = count;

                final List<OnboardingAdapter.OnboardingItem> oldItems = adapter.items;
                // The adapter's list is replaced before dispatching, so the adapter already
                // reports the new items when notified. The callback receives the old and new lists
                // explicitly, and true lets the diff detect moved items.
                adapter.items = newestList;
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WineDiffCallback(adapter, oldItems, newestList), true);
                diffResult.dispatchUpdatesTo(adapter);

                if (OnboardingHelper.OnboardingStyle.BASIC.equals(fragment.onboardingType)) {
                    // Progress is the share of answered responses among the items, as a
                    // percentage: 3 responses of 12 items give 25.
                    fragment.progressIndicator.setPercentage((float) numberOfResponses / newestList.size() * 100.0F);
                }

            } break;
            case 1: {
                String url = (String) argument;
                int width = count;
                Target target = (Target) data;
                RequestCreator loader = Picasso.get().load(url);
                loader.centerCrop();
                // Resizing to width by width with centre crop yields a square image. The
                // placeholder shows until the load finishes, and the bordered transformation is
                // applied before delivery to the target.
                loader.resize(width, width);
                loader.placeholder(R.drawable.user_placeholder_round_32);
                loader.transform(PicassoHelper.borderedProfileTransformation);
                loader.into(target);
            }
            default: break;
        }

    }
}
