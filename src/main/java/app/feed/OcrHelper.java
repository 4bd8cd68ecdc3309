/*
 * Runs ML Kit Latin-script text recognition on an image given either as a content Uri or as a
 * Bitmap, and hands the recognized full text, or the error, to an OcrCallback. Each call builds
 * its own recognizer client and returns at once, so the result arrives later through the task
 * listeners.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;

public class OcrHelper {

	public final static int DEFAULT_FLAGS = 0;

	/**
	 * Per call, either onSuccess gets the full recognized text or onFailure gets the exception,
	 * not both.
	 */
	public interface OcrCallback {
		void onSuccess(String text);
		void onFailure(Exception e);
	}

    /**
     * The result is delivered through the callback, either asynchronously on the main thread or
     * directly when the image fails to load.
     */
    public static void recognizeText(Context context, Uri imageUri, final OcrCallback callback) {
		try {
			// Loading from the Uri can throw IOException, which is the only failure reported
			// synchronously, on the caller's thread.
			InputImage image = InputImage.fromFilePath(context, imageUri);
			TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
					.addOnSuccessListener(text -> callback.onSuccess(text.getText()))
					.addOnFailureListener(callback::onFailure);
		} catch (IOException e) {
			Log.e("y0", "IOException", e);
			callback.onFailure(e);
		}
    }

	public static void recognizeBitmap(Bitmap bitmap, final OcrCallback callback) {
		// A rotation of 0 means the bitmap is taken as already upright; a rotated photo would be
		// read sideways.
		InputImage image = InputImage.fromBitmap(bitmap, 0);
		TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
				.addOnSuccessListener(text -> callback.onSuccess(text.getText()))
				.addOnFailureListener(callback::onFailure);
	}
}
