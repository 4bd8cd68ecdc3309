/*
 * Shows one row titled with a country name and flag, containing a nested list of ranked users. The
 * outer section and its inner RankedUserAdapter share the countryCode and ranks fields. The single
 * inner adapter is created with the section and attached to each new holder's list, and every
 * outer bind refreshes it. Replacing ranks and then rebinding the outer row updates both the title
 * and the users.
 */
package app.friends;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.Rank;
import com.soltator.views.ViewUtils;

import app.tallelia.FriendViewHolder;

import app.feed.CountryRepository;

import soltator.database.DatabaseHelper;


import sections.SectionHost;

import java.util.List;

import soltator.web.app.R;

public class PopularCountryAdapter extends CollapsibleAdapter<PopularCountryAdapter.CountryHolder> {

    /**
     * While null, binding returns before touching any view or refreshing the inner list.
     */
    public String countryCode;
    /**
     * Owned by this section but read by RankedUserAdapter; null counts as an empty list there.
     */
    public List<Rank> ranks;
    public RankedUserAdapter userAdapter = new RankedUserAdapter();

    public PopularCountryAdapter(SectionHost wrapped, FragmentActivity activity, boolean expanded) {
        super(wrapped, activity, expanded);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        if (countryCode == null) {
            return;
        }

        // The title and the flag are both derived from the same code, so they always describe one
        // country.
        holder.title.setText(activity.getString(R.string.popular_in_x, CountryRepository.getCountryName(countryCode)));
        holder.flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, countryCode));
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_in_country, parent, false);
        CountryHolder holder = new CountryHolder(view);

        holder.userList.setAdapter(userAdapter);

        return holder;
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView flag;
        public final RecyclerView userList;

        public CountryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            flag = itemView.findViewById(R.id.country_flag);
            userList = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Declared as a non-static inner class so it can read ranks and activity from the enclosing
     * section.
     */
    public class RankedUserAdapter extends RecyclerView.Adapter<FriendViewHolder> {

        @Override
        public int getItemCount() {
            // Null ranks give zero rows instead of failing, for example before any data has been
            // set.
            return ranks != null ? ranks.size() : 0;
        }

        @Override
        public void onBindViewHolder(FriendViewHolder holder, int position) {
            Rank rank = ranks.get(position);
            // The user shown is loaded from the local database by id, so a rank whose user is not
            // stored there binds whatever the dao returns for that id.
            // A follow change redraws the list.
            holder.bindUser(activity, this::notifyDataSetChanged, DatabaseHelper.getUserDao2().load(rank.user.getId()), rank.description);
        }

        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_friend_user_item, parent, false);
            return new FriendViewHolder(itemLayoutView);
        }

    }
}
