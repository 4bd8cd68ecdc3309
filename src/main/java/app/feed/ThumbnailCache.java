package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import soltator.web.app.R;

/**
 * Class for an in-memory cache of thumbnails
 */
public class ThumbnailCache {

	/**
	 * Holds no data; the loader only takes instances off the queue.
	 */
	public class Request {

	}

	/**
	 * The pending stack is also the lock and wait monitor that LoaderThread uses.
	 */
	public class RequestQueue {
		public Stack<Request> pending = null;
		private RequestQueue() {
			pending = new Stack<Request>();
		}
	}
	
	/**
	 * Takes requests off the queue one at a time and sleeps while the queue is empty. It stops
	 * once interrupted, either at the check after a pass or through the InterruptedException
	 * thrown from wait().
	 */
	public class LoaderThread extends Thread {
		
		@Override
		public void run() {
			try {
				while (true) {
					if (requests.pending.size() == 0) {
						synchronized (requests.pending) {
							// wait() must be called while holding the lock of pending. Anything
							// that pushes a request has to notify on that same object, or the
							// thread will not wake.
							requests.pending.wait();
						}
					}

					if (requests.pending.size() != 0) {
						Request toLoad = null;
						synchronized (requests.pending) {
							// Stack is last-in first-out, so the newest request is served first.
							toLoad = requests.pending.pop();
						}
						
						// Perform recycling, if applicable
						if (trimThreshold > 100) {
							recycleAll();
						}
						
						// Check if we need to force a trim operation
						if (bitmaps.size() > keyLimit) {
							trimCache(ThumbnailCache.this);
						}
						Objects.requireNonNull(toLoad);
						loadBitmap(ThumbnailCache.this, null);
					}

					// Thread.interrupted() also clears the interrupt flag.
					if (Thread.interrupted()) {
						return;
					}
				}
			} catch (InterruptedException e) {
				Log.e("i1", "InterruptedException: " + e);
			}
		}
	};

	public static final int ZERO = 0;

	public HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	public int placeholderRes = R.drawable.thumbnail_placeholder; // default to wine placeholder
	public Bitmap placeholder = null;
	public int trimThreshold = 70;
	public int keyLimit = 20;
	/**
	 * Keys in the order trimming should consider them; trimCache drops entries from the front of
	 * this list.
	 */
	public ArrayList<String> keyOrder = new ArrayList<String>();
	public Context context;
	public float padding;
	public RequestQueue requests = new RequestQueue();

	public ThumbnailCache(Context context, int placeholderResource) {
		LoaderThread thread = new LoaderThread();
		this.context = context;
		thread.setPriority(4);
		
		placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderResource);
		updatePadding();
		placeholderRes = placeholderResource;
		updatePadding();
	}
	
	/**
	 * Recycled bitmaps can no longer be drawn, so the map is cleared to keep callers from getting
	 * them back.
	 */
	public void recycleAll() {
		// Iterate through all our bitmaps and recycle them
		for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
			entry.getValue().recycle();
		}
		
		// Remove everything from the cene
		bitmaps.clear();
	}
	
	/**
	 * Internal method for updating the padding variable
	 */
	public final void updatePadding() {		
		float padding = 0;
		
		// Get the screen density to know the padding for image placeholders
		switch (context.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			padding = ViewUtils.dipToPixel(context, 5f);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			padding = ViewUtils.dipToPixel(context, 5f);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			padding = ViewUtils.dipToPixel(context, 5f);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			padding = ViewUtils.dipToPixel(context, 2f);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			padding = ViewUtils.dipToPixel(context, 2f);
			break;
		}
		
		
		float density = context.getResources().getDisplayMetrics().density;
		// Scales the base value by the screen density. For example, a base of 2 at density 2.0
		// gives 4.
		this.padding = padding * density;
	}
	
	/**
	 * Trims the cache based on how strict the parameters of the cache are
	 * 
	 * @param cache The cache to trim
	 */
	public static void trimCache(ThumbnailCache cache) {
		if (cache.bitmaps != null) {
			synchronized(cache.bitmaps) {
				// Trims only when more keys are tracked than keyLimit, and then takes the first
				// ten entries of keyOrder.
				if (cache.keyOrder != null && cache.keyOrder.size() > cache.keyLimit) {
					ArrayList<String> toClear = new ArrayList<String>();
					
					for (int i = 0; i < 10; ++i) {
						String key = cache.keyOrder.get(i);
						
						// Remove from cache
						toClear.add(key);

						// Call recycle
						if (cache.bitmaps.get(key) != null) {
							cache.bitmaps.get(key).recycle();
							cache.bitmaps.remove(key);	
						}
					}
					
					// Keys leave keyOrder only after the loop, so the get(i) indexes stay stable
					// while it runs.
					for (String k : toClear) {
						cache.keyOrder.remove(k);
					}
				}
			}
		}
	}
	
	public static Bitmap loadBitmap(ThumbnailCache cache, String key) {
		Objects.requireNonNull(cache);
		throw new NullPointerException();
	}

}
