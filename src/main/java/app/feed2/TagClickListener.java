/*
 * Handles taps on the names in a likes summary; each view's tag says where the tap leads.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class TagClickListener implements app.callbacks.ClickListener {
    public final app.feed2.LikesItem owner;

    public TagClickListener(app.feed2.LikesItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final android.view.View v) {
        app.feed2.LikesItem likesItem = this.owner;
        java.lang.String tag = (java.lang.String) v.getTag();
        // The tag others opens the full likes list for the item, and any other tag is read as a
        // user id. An empty tag or 0 does nothing, while a tag such as 42 opens that user's
        // profile. A non-numeric tag makes Long.parseLong throw.
        if (!"others".equals(tag)) {
            if (!TextUtils.isEmpty(tag) && !"0".equals(tag)) {
                likesItem.openProfile(likesItem.activity, java.lang.Long.parseLong(tag));
            }
        } else {
            Context context = likesItem.activity;
            long id = likesItem.item.id;
            Intent intent = new Intent();
            intent.setClassName(context, "com.soltator.activities.LikesActivity");
            intent.putExtra("activity_id", id);
            context.startActivity(intent);
        }
    }
}
