package app.chat.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import keys.Keyed;

/**
 * Fluid interface for building a view holder. Provides the ability to consume the view and related
 * resources upon creation of the viewholder.
 */
public interface ViewHolderBuilder<VH extends RecyclerView.ViewHolder> extends Keyed {

    /**
     * Must be called before each build; implementations consume the view and clear it on build.
     */
    ViewHolderBuilder<VH> setView(View view);

    VH build();

    /**
     * Layout inflated to make the view passed to setView.
     */
    int getLayoutId();
}
