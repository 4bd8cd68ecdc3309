package app.vintage.ui;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

import kk.c0;
import kk.t_2;
import kk.x_2;

/**
 * Loads the signed-in user's large wine image into the rating chip, sized to the chip's height;
 * meant to be posted to the chip so the height is measured before it is read.
 */
public final class WineImageTask implements java.lang.Runnable {

    public final User user;
    public final WineCardBinder.MixedCaseViewHolder holder;
    public final c0 callback;

    public WineImageTask(User user, WineCardBinder.MixedCaseViewHolder holder, c0 callback) {
        this.user = user;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        x_2 request = t_2.d().f(this.user.getWineImage().getVariation_large());
        request.a();
        request.n(R.drawable.ic_star_24dp);
        // A height read before layout would be zero, which is why this runs from a posted task.
        request.b.b(this.holder.avgRating.getHeight(), this.holder.avgRating.getHeight());
        request.b.c(PicassoHelper.transparentBorderedCircleTransformation);
        request.k(this.callback);
    }
}
