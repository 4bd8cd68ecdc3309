/*
 * Connects an activity to a presenter of a given class that is cached by the class's hash code.
 * loadPresenter asks LauncherBuilder for the activity's launcher and lets PresenterCallback find
 * or create the presenter and call bindPresenter. startPresenter and destroyPresenter act on it
 * afterwards.
 */
package presenter;

import androidx.appcompat.app.AppCompatActivity;

import async.BasicPromise;
import app.async.Promise;
import launcher.ActivityLauncher;
import launcher.LauncherBuilder;
import logging.Logger2;
import util.IntMap;

public abstract class ActivityPresenter<A extends AppCompatActivity, P extends MvpPresenter>
{
	public final A activity;
	public final Class<P> presenterClass;
	public Logger2 retainer;
	public P presenter;

	public ActivityPresenter(final A activity, final Class<P> presenterClass)
	{
		this.activity = activity;
		this.presenterClass = presenterClass;
	}

	public void loadPresenter()
	{
		final Promise<ActivityLauncher> promise = LauncherBuilder.forActivity(activity).build();
		final PresenterCallback callback = new PresenterCallback(this);

		((BasicPromise) promise).addValueListener(callback);
	}

	public void startPresenter()
	{
		if (presenter != null)
		{
			presenter.start();
		}
	}

	public void destroyPresenter()
	{
		// Before the callback has run there is no retainer, so nothing is done. Afterwards the
		// cached presenter is destroyed and its entry removed, so the next load creates a new one.
		if (retainer != null)
		{
			final MvpPresenter presenter =
				(MvpPresenter) ((IntMap) retainer.cache).get(presenterClass.hashCode());

			if (presenter != null)
			{
				presenter.destroy();
			}

			((IntMap) retainer.cache).remove(presenterClass.hashCode());
		}
	}

	public abstract void bindPresenter(P presenter);
}
