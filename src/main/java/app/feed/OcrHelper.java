package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.io.IOException;
import java.util.concurrent.Executor;

public class OcrHelper {

	public final static int DEFAULT_FLAGS = 0;

	public interface OcrCallback {
		void onSuccess(String text);
		void onFailure(Exception e);
	}

    /**
     * The result is delivered through the callback, either asynchronously on the task executor or
     * directly when the image fails to load.
     */
    public static void recognizeText(Context context, Uri imageUri, final OcrCallback callback) {
		try {
			uc.a_2 image = uc.a_2.a(context, imageUri);
			b8.l_2<wc.a_2> result = ((TextRecognizerImpl) eg.c_2.l(yc.a_2.c)).a(image);

			b8.d0_2 task = (b8.d0_2) result;
			Executor executor = b8.n_2.a;
			task.i(executor, text -> callback.onSuccess(((wc.a_2) text).a()));
			task.f(executor, e -> callback.onFailure(e));
		} catch (IOException e) {
			Log.e("y0", "IOException", e);
			callback.onFailure(e);
		}
    }

	/**
	 * The image is built with rotation 0, so the bitmap must already be upright.
	 */
	public static void recognizeBitmap(Bitmap bitmap, final OcrCallback callback) {
		long frameTime = SystemClock.elapsedRealtime();

		uc.a_2 image = new uc.a_2(bitmap, 0);
		uc.a_2.b(-1, 1, frameTime, bitmap.getHeight(), bitmap.getWidth(), bitmap.getAllocationByteCount(), 0);
		b8.l_2<wc.a_2> result = ((TextRecognizerImpl) eg.c_2.l(yc.a_2.c)).a(image);

		b8.d0_2 task = (b8.d0_2) result;
		Executor executor = b8.n_2.a;
		task.i(executor, text -> callback.onSuccess(((wc.a_2) text).a()));
		task.f(executor, e -> callback.onFailure(e));
	}
}
