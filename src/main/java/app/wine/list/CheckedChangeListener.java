/*
 * Relays a social-network switch toggle in a review list row. It looks up the network at the row's
 * current position, records the shared state on the adapter, and then tells the adapter's action
 * listener, which must implement ReviewContract.
 */
package app.wine.list;

import android.widget.CompoundButton;

import app.click.ReviewContract;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public CheckedChangeListener(ReviewAdapter parent, ReviewAdapter.SocialMediaViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made by the adapter while it binds are not reported back as user actions.
		if (!parent.isBinding) {
			ReviewAdapter.SocialNetwork2 item = parent.getSocialNetworkAt(holder.getBindingAdapterPosition());
			// Nothing is recorded or reported when no network is found at the holder's position.
			if (item != null) {
				parent.setShared(item, isChecked);
				((ReviewContract) parent.actionListener).setSharingEnabled(item, isChecked);
			}
		}
	}

	public final ReviewAdapter parent;
	public final ReviewAdapter.SocialMediaViewHolder holder;
}
