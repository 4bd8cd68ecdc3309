/*
 * Opens the comment thread of a grouped story when its row is tapped.
 */
package app.feed2;

import android.view.View;

import com.soltator.jsonModels.GroupedActivities;

public class StoryClickListener implements View.OnClickListener {
    public final UserRatedAdapter2 owner;
    public final UserRatedAdapter2.UserRatedViewHolder holder;

    public StoryClickListener(UserRatedAdapter2 owner, UserRatedAdapter2.UserRatedViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read from the holder at click time and mapped to a section index, so it
        // follows any shifts since binding.
        int position = owner.dataAdapter.getPositionInSection(holder.getAdapterPosition());
        GroupedActivities activities = (GroupedActivities) owner.getItem(position).getObject();
        owner.openComments(holder.itemView.getContext(), activities.story.id);
    }
}
