/*
 * Shows a register-now prompt as a single feed row. Its only behaviour is wired when the holder is
 * created: a click on the register text goes to a SwitchingClickListener built with this adapter
 * and the code 1. Binding sets nothing, so a created holder is shown unchanged at any position.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.SwitchingClickListener;
import sections.SectionHost;
import com.soltator.activityfeed.R;

public class RegisterNowItem extends FeedAdapter {
    public static final int VIEW_TYPE = 0;

    public RegisterNowItem(SectionHost host, FragmentActivity activity) {
        super(host, activity);
    }

    @Override
    public RegisterNowViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_register_now, parent, false);
        RegisterNowViewHolder holder = new RegisterNowViewHolder(view);
        // The listener is attached once per created holder rather than on each bind, since it
        // depends only on this adapter and not on the bound item.
        holder.registerNowText.setOnClickListener(new SwitchingClickListener(this, 1));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegisterNowViewHolder registerNowViewHolder = (RegisterNowViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        RegisterNowViewHolder registerNowViewHolder = (RegisterNowViewHolder) holder;
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        return null;
    }

    public static class RegisterNowViewHolder extends FeedViewHolder {
        public final TextView registerNowText;

        public RegisterNowViewHolder(View view) {
            super(view);

            registerNowText = (TextView) view.findViewById(R.id.register_now);
        }
    }
}
