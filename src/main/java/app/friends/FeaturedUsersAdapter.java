/*
 * Shows one row that holds a nested user list and a show-all control. A single UserListAdapter is
 * created with the section and attached to each holder's inner RecyclerView when that holder is
 * created. Each bind only asks that shared adapter to redraw, and wires show-all to open the
 * featured-user screen.
 */
package app.friends;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.ActivityLauncher;

import app.wine.list.UserListAdapter;

import sections.SectionHost;

import soltator.web.app.R;

public class FeaturedUsersAdapter extends CollapsibleAdapter<FeaturedUsersAdapter.FeaturedHolder> {

    public UserListAdapter featuredAdapter;

    public FeaturedUsersAdapter(SectionHost sectionHost, FragmentActivity activity, boolean expanded) {
        super(sectionHost, activity, expanded);

        // Created once per section and shared by every holder made later, so its contents outlive
        // any one view.
        featuredAdapter = new UserListAdapter(activity);
    }

    @Override
    public void onBindViewHolder(FeaturedHolder holder, int position) {
        // Redraws the inner list so that data given to featuredAdapter since the last bind
        // appears.
        featuredAdapter.notifyDataSetChanged();

        holder.showAll.setOnClickListener(v->{
            ActivityLauncher.openFeaturedUserActivity(activity);
        });
    }

    @Override
    public FeaturedHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_featured_users, parent, false);
        FeaturedHolder holder = new FeaturedHolder(view);

        holder.userList.setAdapter(featuredAdapter);

        return holder;
    }

    public static class FeaturedHolder extends RecyclerView.ViewHolder {
        public final RecyclerView userList;
        public final View showAll;

        public FeaturedHolder(View v) {
            super(v);
            userList = itemView.findViewById(R.id.recycler_view);
            showAll = itemView.findViewById(R.id.show_all);
        }
    }
}
