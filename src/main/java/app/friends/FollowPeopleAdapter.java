/*
 * Shows one row offering to find people to follow on outside networks. The constructor keeps the
 * fragment as the action handler only when it implements ActionHandler. onCreateViewHolder builds
 * a fresh SocialMediaAdapter with three entries, each of whose clicks sends a network value to
 * that handler. Binding does nothing because the entries never change after creation.
 */
package app.friends;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.SocialNetworkPillAdapter;

import app.callbacks.ActionHandler;

import app.wine.list.SocialMediaAdapter;

import sections.SectionHost;

import soltator.web.app.R;

public class FollowPeopleAdapter extends CollapsibleAdapter<FollowPeopleAdapter.SocialHolder> {

    /**
     * The click lambdas read this field at click time, not when they are made, so a handler
     * assigned after holder creation is still used.
     */
    public ActionHandler listener;

    public FollowPeopleAdapter(SectionHost wrapped, FragmentActivity activity, Fragment fragment, boolean expanded) {
        super(wrapped, activity, expanded);
        //listeners
        if (fragment instanceof ActionHandler) {
            listener = (ActionHandler) fragment;
        }
    }

    @Override
    public void onBindViewHolder(SocialHolder holder, int position) {
        //nothing to bind
    }

    @Override
    public SocialHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_people_you_know, parent, false);
        SocialHolder holder = new SocialHolder(view);

        // The item list is built once per created holder, not per bind, so the row order stays
        // facebook, twitter, gmail and binding has nothing to redo. Each asks the host to find
        // friends on that network.
        SocialMediaAdapter mediaAdapter = new SocialMediaAdapter(activity);
        //facebook
        SocialMediaAdapter.SocialMediaItem fb = new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_facebook_selected_24dp, R.string.facebook,
                v -> listener.handleAction(SocialNetworkPillAdapter.SocialNetwork2.FACEBOOK));
        mediaAdapter.items.add(fb);

        //twitter
        SocialMediaAdapter.SocialMediaItem twitter = new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_twitter_selected_24dp, R.string.twitter,
                v -> listener.handleAction(SocialNetworkPillAdapter.SocialNetwork2.TWITTER));
        mediaAdapter.items.add(twitter);

        //gmail
        SocialMediaAdapter.SocialMediaItem gmail = new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_gmail_selected_24pt, R.string.gmail,
                v -> listener.handleAction(SocialNetworkPillAdapter.SocialNetwork2.GOOGLE));
        mediaAdapter.items.add(gmail);

        // Each created holder gets its own SocialMediaAdapter, so two holders never share an item
        // list.
        holder.socialList.setAdapter(mediaAdapter);

        return holder;
    }

    public static class SocialHolder extends RecyclerView.ViewHolder {
        public RecyclerView socialList;
        public SocialHolder(View itemView) {
            super(itemView);
            socialList = itemView.findViewById(R.id.social_media);
        }
    }

}
