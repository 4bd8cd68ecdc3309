/*
 * Shows an onboarding row that offers to find friends through three social sources. The holder is
 * built once in onCreateViewHolder with a nested list whose adapter holds one entry per source. A
 * click on an entry launches the find-friends screen with a flag naming that source. Binding sets
 * nothing per position, so the row looks the same wherever it appears.
 */
package app.feed2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;
import app.wine.list.SocialMediaAdapter;
import com.soltator.activityfeed.R;

public class OnboardingItem extends FeedAdapter {

    public static final int VIEW_TYPE = 0;

    public OnboardingItem(SectionHost host, FragmentActivity activity) {
        super(host, activity);
    }

    @Override
    public OnboardingViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_onboarding, parent, false);
        OnboardingViewHolder holder = new OnboardingViewHolder(view);
        // The items are added before the adapter is set on the list, so the list shows all three
        // from its first layout.
        SocialMediaAdapter adapter = new SocialMediaAdapter(activity);
        adapter.items.add(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_facebook_selected_24dp, R.string.facebook, v -> {
            openFindFriends("LAUNCH_FACEBOOK_FRIENDS");
        }));
        adapter.items.add(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_twitter_selected_24dp, R.string.twitter, v -> {
            openFindFriends("LAUNCH_TWITTER_FRIENDS");
        }));
        adapter.items.add(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_gmail_selected_24pt, R.string.gmail, v -> {
            openFindFriends("LAUNCH_GMAIL_CONTACTS");
        }));
        holder.socialMediaList.setAdapter(adapter);

        return holder;
    }

    /**
     * The integration name is put as a boolean extra set to true, so the receiving screen can tell
     * which source was picked by which key is present.
     */
    public final void openFindFriends(String integration) {
        Intent findFriends = new Intent();
        // The target is named by a string and resolved at run time; if no activity of that name is
        // declared, startActivity throws ActivityNotFoundException.
        findFriends.setClassName(activity, "com.soltator.activities.FindFriendsActivity");
        findFriends.putExtra(integration, true);
        activity.startActivity(findFriends);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardingViewHolder onboardingViewHolder = (OnboardingViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        OnboardingViewHolder onboardingViewHolder = (OnboardingViewHolder) holder;
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        return null;
    }

    public static class OnboardingViewHolder extends FeedViewHolder {
        public RecyclerView socialMediaList;


        public OnboardingViewHolder(View view) {
            super(view);
            socialMediaList = (RecyclerView) view.findViewById(R.id.social_media);
        }
    }

}
