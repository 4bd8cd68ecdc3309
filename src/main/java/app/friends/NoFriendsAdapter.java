/*
 * Shows one message row reporting that no users were found, with the provider's search name filled
 * into the text. The text is built at bind time from the provider, so the provider has to be set
 * before the row is first bound. The message view is looked up once per holder.
 */
package app.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

import soltator.web.app.R;

public class NoFriendsAdapter extends CollapsibleAdapter<NoFriendsAdapter.NoFriendsHolder> {

    /**
     * Assigned from outside after construction; it is read on every bind, so a changed search name
     * shows on the next redraw.
     */
    public NoFriendsProvider provider;

    public NoFriendsAdapter(SectionHost wrapped, FragmentActivity activity, boolean expanded){
        super(wrapped, activity, expanded);
    }

    @Override
    public void onBindViewHolder(NoFriendsHolder holder, int position) {
        holder.message.setText(activity.getString(R.string.you_are_a_true_trendsetter_we_have_not_found_soltator_users_amongst_your_x, provider.getSearchName()));

    }

    @Override
    public NoFriendsHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_friends_binder, parent, false);
        NoFriendsHolder holder = new NoFriendsHolder(view);
        return holder;
    }

    public static class NoFriendsHolder extends RecyclerView.ViewHolder {
        public final TextView message;

        public NoFriendsHolder(View itemView) {
            super(itemView);
            // The message view id comes from the com.facebook R class, not from the app's own R.
            message = itemView.findViewById(com.facebook.R.id.title);
        }
    }

    public interface NoFriendsProvider {
        public String getSearchName();
    }

}
