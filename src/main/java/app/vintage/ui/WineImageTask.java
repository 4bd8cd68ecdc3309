/*
 * Runnable that loads the user's large wine image with Picasso and delivers it to the given
 * Target. It crops the image to a square sized to the rating chip's current height and makes it a
 * bordered circle. A star drawable is the placeholder.
 */
package app.vintage.ui;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class WineImageTask implements java.lang.Runnable {

    public final User user;
    public final WineCardBinder.MixedCaseViewHolder holder;
    public final Target callback;

    public WineImageTask(User user, WineCardBinder.MixedCaseViewHolder holder, Target callback) {
        this.user = user;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RequestCreator request = Picasso.get().load(this.user.getWineImage().getVariation_large());
        request.centerCrop();
        request.placeholder(R.drawable.ic_star_24dp);
        // The chip's height is used for both sides, so the icon comes out square. The height must
        // already be measured, which is why the task is posted to the chip.
        request.resize(this.holder.avgRating.getHeight(), this.holder.avgRating.getHeight());
        request.transform(PicassoHelper.transparentBorderedCircleTransformation);
        request.into(this.callback);
    }
}
