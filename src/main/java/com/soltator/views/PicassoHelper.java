/*
 * Configures the process-wide Picasso image loader and provides static helpers around it: shared
 * bitmap transformations, cache prefetching, lookup of a downloaded image in Picasso's disk cache,
 * rasterizing drawable resources, user placeholders and a blurred low-to-high resolution load.
 * setup sizes a memory cache from available memory, takes an OkHttp client from the service
 * locator and installs the built loader as the Picasso singleton. fetch and loadBlurredImage reach
 * the loader through Picasso.get(), so setup has to run before them for them to use this
 * configuration. The transformations are built once in the static initializer and shared by every
 * caller.
 */
package com.soltator.views;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import analytics.Analytics;

import com.soltator.CoreApplication;

import imagetransform.BorderedCircleTransformation;
import imagetransform.CircleTransformation;

import app.injection.HttpClientProvider;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import jp.wasabeef.blurry.Blurry;

import okhttp3.OkHttpClient;

import locator.ServiceLocator;

public class PicassoHelper {
    private static final String TAG = "PicassoHelper";
    public static final Transformation borderTransformation;
    public static final Transformation borderedProfileTransformation;
    /**
     * Null until setup runs; setup replaces it with a cache sized by getBytesForMemCache and hands
     * that same object to Picasso.
     */
    public static LruCache lruCache = null;
    public static final Transformation profileTransformation;
    public static final Transformation transformationCornerRadiusFive;
    public static final Transformation transformationCornerRadiusFourteen;
    public static final Transformation transparentBorderedCircleTransformation;
    public static final Transformation wineAdventureTransformation;
    public static final Transformation wineTransformation;
    public static final Transformation wineryTransformation;
    public static Transformation whiteBorderTransformation;
    public static final Transformation greyBackgroundTransformation;

    static {
        // Each variant gets its own builder, so options set for one transformation never carry
        // over into another.
        RoundedTransformationBuilder transformationOptions = new RoundedTransformationBuilder();
        transformationOptions.cornerRadius(5.0f);
        transformationCornerRadiusFive = transformationOptions.build();
        RoundedTransformationBuilder fourteenCornerOptions = new RoundedTransformationBuilder();
        fourteenCornerOptions.cornerRadius(14.0f);
        transformationCornerRadiusFourteen = fourteenCornerOptions.build();
        profileTransformation = new CircleTransformation();
        borderedProfileTransformation = new BorderedCircleTransformation(4);
        transparentBorderedCircleTransformation = new BorderedCircleTransformation(4, 0);
        RoundedTransformationBuilder wineTransformationOptions = new RoundedTransformationBuilder();
        wineTransformationOptions.borderColor(-1);
        wineTransformationOptions.borderWidth(1.0f);
        wineTransformationOptions.cornerRadius(4.0f);
        wineTransformation = wineTransformationOptions.build();
        wineryTransformation = new BorderedCircleTransformation(12);
        RoundedTransformationBuilder borderOptions = new RoundedTransformationBuilder();
        // In RoundedImageView's corner numbering, 0 and 1 are top-left and top-right, so only the
        // top edge is rounded.
        borderOptions.cornerRadius(0, 4.0f);
        borderOptions.cornerRadius(1, 4.0f);
        borderOptions.borderWidth(0.65f);
        borderOptions.borderColor(android.R.color.transparent);
        borderTransformation = borderOptions.build();
        RoundedTransformationBuilder adventureTransformationOptions = new RoundedTransformationBuilder();
        // Same top-only rounding as borderTransformation, but with an 8 radius and no border.
        adventureTransformationOptions.cornerRadius(0, 8.0f);
        adventureTransformationOptions.cornerRadius(1, 8.0f);
        wineAdventureTransformation = adventureTransformationOptions.build();
        RoundedTransformationBuilder whiteBorderTransformationOptions = new RoundedTransformationBuilder();
        whiteBorderTransformationOptions.cornerRadius(5.0f);
        whiteBorderTransformationOptions.borderColor(-1);
        whiteBorderTransformationOptions.borderWidth(2.0f);
        whiteBorderTransformation = whiteBorderTransformationOptions.build();
        // Flattens any transparency onto a solid fill: the result is RGB_565, which has no alpha
        // channel, and it is pre-filled with smoke_bright. Transparent parts of the source
        // therefore show that colour instead of black.
        greyBackgroundTransformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
                result.eraseColor(ContextCompat.getColor(CoreApplication.instance, R.color.smoke_bright));
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(source, new Matrix(), null);
                // Picasso requires a transformation that returns a new bitmap to recycle the
                // source itself.
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // Picasso appends this key to the request's cache key, so the same image with and
                // without this transformation is cached separately.
                return "background";
            }
        };
    }

    /**
     * Lets loadBlurredImage ask the caller, when the first image arrives, whether the screen is
     * going away; true stops the chain before blurring and before the high-resolution request.
     */
    public interface BlurCallback {
        boolean isFinishing();
    }

    // Reports image load failures together with the failing URL.
    private static void handleLoadError(Picasso picasso, Uri uri, Exception e) {
        e.getMessage();
        Analytics.getInstance().core.setCustomKey("image url", uri.toString());
        Analytics.getInstance().logError(e);
    }

    public static void setup(Context context, boolean debug) {
        // The cache is sized and stored before the loader is built, because the builder below
        // reads it from this field.
        lruCache = new LruCache(getBytesForMemCache(context, 12));
        OkHttpClient client = ServiceLocator.get(context, HttpClientProvider.class).getHttpClient();
        // The loader outlives any single screen, so it is built on the application context rather
        // than on the context passed in.
        Context appContext = context.getApplicationContext();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x1000 image costs
        // 2,000,000 bytes instead of 4,000,000. Requests that set no config of their own lose
        // transparency.
        Bitmap.Config defaultBitmapConfig = Bitmap.Config.RGB_565;
        if (defaultBitmapConfig == null) {
            throw new IllegalArgumentException("Bitmap config must not be null.");
        }
        OkHttp3Downloader downLoader = new OkHttp3Downloader(client);
        LruCache picassoCache = lruCache;
        if (picassoCache == null) {
            throw new IllegalArgumentException("Memory cache must not be null.");
        }
        // Every load failure goes to handleLoadError. Debug builds show Picasso's source
        // indicators on images, and Picasso's own logging stays off.
        Picasso imageLoader = new Picasso.Builder(appContext).downloader(downLoader).memoryCache(picassoCache)
            .listener(PicassoHelper::handleLoadError).defaultBitmapConfig(defaultBitmapConfig)
            .indicatorsEnabled(debug).loggingEnabled(false).build();
        // setup may run once per process; a second call throws here ("Singleton instance already
        // exists.") after it has already built a new loader and swapped lruCache.
        Picasso.setSingletonInstance(imageLoader);
    }

    /**
     * percent is a whole-number share of memory, so 12 means 12 percent of the usable bytes.
     */
    private static int getBytesForMemCache(Context context, int percent) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // The cache lives in the app's heap, so free system memory counts only up to the heap limit.
        long availableMemory = Math.min(memoryInfo.availMem, Runtime.getRuntime().maxMemory());
        // With 12 percent of 500,000,000 available bytes (under the heap limit) this yields
        // 60,000,000; a zero or negative reading falls back to 1,000,000, giving 120,000. The cast
        // to int truncates.
        return (int) (percent * (availableMemory > 0L ? availableMemory : 1E06) / 100.0);
    }

    public static void fetch(Uri uri) {
        RequestCreator requestBuilder = Picasso.get().load(uri);
        // With no target, the image is only downloaded into the caches; the null callback means no
        // one is told when it finishes or fails.
        requestBuilder.fetch(null);
    }

    public static void fetch(String url) {
        // A null URL is ignored instead of being parsed.
        if (url != null) {
            fetch(Uri.parse(url));
        }
    }

    // Finds a cached image by matching the URL stored in the first line of each ".0" entry
    // and decoding the matching ".1" file.
    public static Bitmap getBitmap(Context context, String imageUriString) {
        String filePath = context.getCacheDir().getAbsolutePath();
        String picassoCache = filePath + "/picasso-cache/";
        File dir = new File(picassoCache);
        // listFiles returns null when the cache directory does not exist yet or cannot be read;
        // that case returns null like a miss.
        File[] filePaths = dir.listFiles();
        if (filePaths == null) {
            return null;
        }
        File[] files = filePaths;
        int length = filePaths.length;
        for (int i = 0; i < length; i++) {
            File file = files[i];
            String fileName = file.getName();
            // Only names whose last extension is exactly ".0" are read, e.g. "abc.0" is read but
            // "abc.10" is not.
            if (fileName.contains(".") && fileName.substring(fileName.lastIndexOf(".")).equals(".0")) {
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String s = br.readLine();
                    // An empty entry makes readLine return null, so equals throws; the catch below
                    // logs it and the loop moves on to the next file.
                    if (s.equals(imageUriString)) {
                        // The image bytes sit beside the entry under the same name with ".1", e.g.
                        // "abc.0" pairs with "abc.1".
                        String bitmapPath = picassoCache + fileName.replace(".0", ".1");
                        if (new File(bitmapPath).exists()) {
                            return BitmapFactory.decodeFile(bitmapPath);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "");
                }
            }
        }
        return null;
    }

    /**
     * No cache lookup happens here; the given string is used directly as a file path.
     */
    public static File getFileFromCache(String url) {
        return new File(url);
    }

    public static Bitmap getBitmap(int drawableRes) {
        DisplayMetrics metrics = CoreApplication.instance.getResources().getDisplayMetrics();
        Resources resources = CoreApplication.instance.getResources();
        Drawable drawable = resources.getDrawable(drawableRes, null);
        // Intrinsic size is scaled by screen density and rounded, e.g. 24 x 24 at density 3.0
        // gives a 72 x 72 bitmap. A drawable that reports no intrinsic size (-1) gives a
        // non-positive size, which createBitmap rejects with IllegalArgumentException.
        Bitmap target = Bitmap.createBitmap(Math.round(((float) drawable.getIntrinsicWidth()) * metrics.density), Math.round(((float) drawable.getIntrinsicHeight()) * metrics.density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The bounds match the bitmap, so the drawable is stretched to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return target;
    }

    public static VectorDrawableCompat getUserPlaceholderImage() {
        // A new drawable is created on each call, so callers can tint or mutate it without
        // affecting other views.
        return VectorDrawableCompat.create(CoreApplication.instance.getResources(), R.drawable.ic_user_placeholder_round, null);
    }

    public static VectorDrawableCompat getUserPlaceholderImage(int drawableRes) {
        return VectorDrawableCompat.create(CoreApplication.instance.getResources(), drawableRes, null);
    }

    public static void loadBlurredImage(String url, final String highRes, final ImageView imageView, final BlurCallback blurCallback) {
        Analytics.getInstance().logEvent("loadBlurredImage");
        // The low-resolution URL loads first, so the view shows something quickly before the blur
        // and the sharp image.
        Picasso.get().load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // A null callback never stops the chain.
                if (blurCallback != null && blurCallback.isFinishing()) {
                    return;
                }
                // Only bitmap-backed results can be blurred. Anything else skips straight to the
                // high-resolution load.
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Context context = imageView.getContext();
                    View viewToBlur = new View(context);
                    viewToBlur.setTag("a");
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    // Blurry works on a copy downsampled by 2 with radius 10 and writes the
                    // blurred result back into the same view.
                    Blurry.with(context).radius(10).sampling(2).from(bitmap).into(imageView);
                }
                RequestCreator requestCreator = Picasso.get().load(highRes);
                // The placeholder is whatever the view holds at this moment, normally the blurred
                // image, so nothing blanks out while the sharp image loads.
                requestCreator.placeholder(imageView.getDrawable());
                requestCreator.into(imageView, null);
            }

            @Override
            public void onError(Exception e) {
                // Even when the low-resolution image fails, the high-resolution one is still
                // tried, using the view's current drawable as its placeholder.
                RequestCreator requestCreator = Picasso.get().load(highRes);
                requestCreator.placeholder(imageView.getDrawable());
                requestCreator.into(imageView, null);
            }
        });
    }
}
