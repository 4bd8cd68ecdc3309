/*
 * Runs when the launcher promise delivers a value and supplies the ActivityPresenter with its
 * presenter. It stores the launcher's retainer on the activity presenter and reuses a presenter
 * already found for the class. Otherwise it lets the first provider that supports the class create
 * one and caches it by class hash code. It then assigns the presenter and calls bindPresenter.
 */
package presenter;

import app.async.Promise;
import dispatch.Provider;
import launcher.ActivityLauncher;
import launcherimpl.DefaultActivityLauncher;
import logging.Logger2;
import util.IntMap;

import java.util.Iterator;
import java.util.List;

public class PresenterCallback
	implements Promise.ValueListener
{
	public final ActivityPresenter activityPresenter;

	public PresenterCallback(final ActivityPresenter activityPresenter)
	{
		this.activityPresenter = activityPresenter;
	}

	@Override
	public void onSuccess(final Promise promise, final Object result)
	{
		final ActivityLauncher launcher = (ActivityLauncher) result;
		final ActivityPresenter activityPresenter = this.activityPresenter;
		// Any launcher other than DefaultActivityLauncher fails this cast with ClassCastException.
		final DefaultActivityLauncher defaultLauncher = (DefaultActivityLauncher) launcher;
		final Logger2 retainer = defaultLauncher.retainer;

		activityPresenter.retainer = retainer;

		final Class presenterClass = activityPresenter.presenterClass;
		MvpPresenter presenter = retainer.find(presenterClass);

		if (presenter == null)
		{
			// ask the first provider that supports the class to create the presenter and cache it
			final Iterator iterator = ((List) retainer.providers).iterator();

			while (iterator.hasNext())
			{
				final Provider provider = (Provider) iterator.next();

				if (provider.supports(presenterClass))
				{
					presenter = provider.create(defaultLauncher);

					((IntMap) retainer.cache).put(presenterClass.hashCode(), presenter);

					break;
				}
			}
		}

		// Reached when no provider supports the class; binding is skipped and an
		// IllegalStateException is thrown.
		if (presenter == null)
		{
			throw new IllegalStateException("Could not create a presenter for the class " +
											presenterClass.getCanonicalName() + ".");
		}

		activityPresenter.presenter = presenter;
		activityPresenter.bindPresenter(presenter);
	}
}
