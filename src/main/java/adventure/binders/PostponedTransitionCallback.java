/*
 * Picasso callback that resumes the host activity's postponed enter transition once the winery
 * image load finishes, on success or on error, so a failed load cannot leave the screen waiting.
 */
package adventure.binders;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Callback;

public class PostponedTransitionCallback implements Callback {
	/**
	 * Read only for its context; the transition is resumed only when that context is a
	 * FragmentActivity.
	 */
	public final WineryHeaderBinder binder;

	public PostponedTransitionCallback(WineryHeaderBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onError(Exception e) {

		if (binder.context instanceof FragmentActivity) {
			((FragmentActivity) binder.context).supportStartPostponedEnterTransition();
		}
	}

	@Override
	public void onSuccess() {

		if (binder.context instanceof FragmentActivity) {
			((FragmentActivity) binder.context).supportStartPostponedEnterTransition();
		}
	}
}
