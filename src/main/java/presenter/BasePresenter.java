/*
 * Base for presenters that load one value through a promise and keep the outcome, so calling load
 * after the request has finished replays the stored result or error instead of requesting again.
 * Subclasses supply the request and the reactions to loading, data, errors and network errors. The
 * presenter registers itself as value, error and complete listener. reset removes those listeners
 * and clears the stored state so the next load starts a new request.
 */
package presenter;

import app.async.Promise;
import logging.Logger2;
import logsinks.LogSink;
import logsinks.LogSinks;
import net.NetworkException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

public abstract class BasePresenter<T>
	implements Promise.ValueListener<T>,
			   Promise.ErrorListener,
			   Promise.CompleteListener
{
	public T result;
	public Throwable error;
	public Promise<T> request;
	public final Logger2 logger;

	public BasePresenter()
	{
		final Class presenterClass = getClass();
		final Set<LogSink> sinks = LogSinks.sinks;
		final String simpleName = presenterClass.getSimpleName();

		logger = new Logger2(simpleName, null);
	}

	public void reset()
	{
		if (request != null)
		{
			request.removeListeners(this);
		}

		error = null;
		result = null;
		request = null;
	}

	public boolean isInProgress()
	{
		return request != null && request.isPending();
	}

	public void load()
	{
		if (request != null)
		{
			// Replay order: a failure first, then a completed request with a value, then a
			// completion without one; a request that is still pending just shows loading again.
			if (request.isFailed())
			{
				handleError(error);
			}
			else if (request.isComplete() && result != null)
			{
				onDataLoaded(result);
				onComplete(request);
			}
			else if (request.isComplete())
			{
				onComplete(request);
			}
			else
			{
				showLoading();
			}
		}
		else
		{
			showLoading();
			request = createRequest();
			request.load(this);
		}
	}

	@Override
	public void onComplete(final Promise<?> promise)
	{
	}

	@Override
	public final void onError(final Promise<?> promise, final Throwable e)
	{
		error = e;

		handleError(e);
	}

	@Override
	public final void onSuccess(final Promise<?> promise, final T data)
	{
		result = data;

		onDataLoaded(data);
	}

	public abstract Promise<T> createRequest();

	public abstract void showLoading();

	public abstract void onDataLoaded(T data);

	public abstract void onError(Throwable e);

	public abstract void onNetworkError();

	public final void handleError(final Throwable e)
	{
		// IOException and NetworkException go to onNetworkError. Anything else goes to onError
		// after its stack trace is logged one frame per line.
		final boolean networkError = e instanceof IOException || e instanceof NetworkException;

		if (networkError)
		{
			logger.log(4, "Encountered a network error:\n{}", new Object[]{e});
			onNetworkError();
		}
		else
		{
			logger.log(5, "Encountered an error:\n{}\n{}",
				new Object[]{e, Arrays.toString(e.getStackTrace()).replaceAll(",", "\n")});
			onError(e);
		}
	}
}
