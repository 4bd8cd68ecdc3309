/*
 * Holder for the online shops header: it inflates the header layout without attaching it and looks
 * up the divider, cross and external shop message views once for binding code.
 */
package app.tallelia;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class OnlineHeaderViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType;

    public View dividerView;
    public View crossView;

    static {
        viewType = 0;
    }

    public OnlineHeaderViewHolder(ViewGroup parent) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.buying_option_online_header, parent, false));
        dividerView = itemView.findViewById(R.id.divider);
        crossView = itemView.findViewById(R.id.cross);
        externalShopMessageView = itemView.findViewById(R.id.external_shop_message);
    }

    public View externalShopMessageView;
}
