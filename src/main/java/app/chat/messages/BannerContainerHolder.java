/*
 * Hosts a banner whose layout is chosen per item. bind inflates the layout id carried in the Base
 * item's version field and makes it the container's only child.
 */
package app.chat.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;

import java.util.Objects;
import messaging.Base;

public class BannerContainerHolder extends RecyclerView.ViewHolder implements Bindable {
    public ViewGroup container;

    public BannerContainerHolder(@NonNull View itemView) {
        super(itemView);
        // The inflated root of the item layout must be a ViewGroup, or this cast throws
        // ClassCastException.
        container = (ViewGroup) itemView;
    }


    @Override
    public void bind(Object item) {
        if (item instanceof Base) {
            Base banner = (Base) item;
            Context bannerContext = itemView.getContext();
            LayoutInflater inflater = LayoutInflater.from(bannerContext);
            // With attachToRoot set to false, the banner gets the container's layout params
            // without being attached yet; it is added explicitly below, after the container is
            // cleared.
            View bannerView = inflater.inflate(banner.version, container, false);

            // Each bind replaces any previous banner, so a recycled row shows the layout its
            // current item names.
            container.removeAllViews();
            container.addView(bannerView);
        }
    }

    public static class BannerContainerFactory implements ViewHolderBuilder<BannerContainerHolder> {
        public View view;

        @Override
        public ViewHolderBuilder<BannerContainerHolder> setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public BannerContainerHolder build() {
            BannerContainerHolder holder = new BannerContainerHolder(Objects.requireNonNull(view));
            // Clearing view forces a new setView before the next build.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_banner_container;
        }

        @Override
        public int getKey() {
            return 8;
        }
    }
}
