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
		// Changes made by the adapter while ignoreCheckChanges is set are not reported back as
		// user actions.
		if (!parent.ignoreCheckChanges) {
			// The holder may no longer map to an item, for example when it is being removed. In
			// that case the item is null and the change is dropped.
			ReviewAdapter.SocialItem item = parent.getItem(holder.getBindingAdapterPosition());
			if (item != null) {
				parent.setChecked(item, isChecked);
				((ReviewContract) parent.callback).onSocialChecked(item, isChecked);
			}
		}
	}

	public final ReviewAdapter parent;
	public final ReviewAdapter.SocialMediaViewHolder holder;
}
