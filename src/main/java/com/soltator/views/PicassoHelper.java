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

import imaging.BannerActionCallback;
import imaging.CaptureMode;
import imaging.CartAddedNotifier;
import imaging.IcePackSection;
import imaging.ImageLoader;
import imaging.ImageRequest;
import imaging.ImageTransformation;
import imaging.ProgressHideRunnable;
import imaging.TasteProfileSearchFragment;

import imagestyle.FilterOptions;
import imagestyle.RoundedTransformation;

import http.ShopOnboardingBand;

import blur.StardustConfig;

import vectordrawable.DrawableResolver;

import blurstyle.StyleSpec;

import locator.ServiceLocator;

public class PicassoHelper {
    private static final String TAG = "PicassoHelper";
    public static final ImageTransformation borderTransformation;
    public static final ImageTransformation borderedProfileImageTransformation;
    public static IcePackSection lruCache = null;
    public static final ImageTransformation profileImageTransformation;
    public static final ImageTransformation transformationCornerRadiusFive;
    public static final ImageTransformation transformationCornerRadiusFourteen;
    public static final ImageTransformation transparentBorderedCircleTransformation;
    public static final ImageTransformation wineAdventureImageTransformation;
    public static final ImageTransformation wineImageTransformation;
    public static final ImageTransformation wineryImageTransformation;
    public static ImageTransformation whiteBorderTransformation;
    public static final ImageTransformation greyBackgroundTransformation;

    static {
        FilterOptions transformationOptions = new FilterOptions();
        transformationOptions.setRadius(5.0f);
        transformationCornerRadiusFive = new RoundedTransformation(transformationOptions);
        FilterOptions transformationOptions2 = new FilterOptions();
        transformationOptions2.setRadius(14.0f);
        transformationCornerRadiusFourteen = new RoundedTransformation(transformationOptions2);
        profileImageTransformation = new CircleTransformation();
        borderedProfileImageTransformation = new BorderedCircleTransformation(4);
        transparentBorderedCircleTransformation = new BorderedCircleTransformation(4, 0);
        FilterOptions wineTransformationOptions = new FilterOptions();
        // -1 is 0xFFFFFFFF, opaque white.
        wineTransformationOptions.setColor(-1);
        wineTransformationOptions.setBorderWidth(1.0f);
        wineTransformationOptions.setRadius(4.0f);
        wineImageTransformation = new RoundedTransformation(wineTransformationOptions);
        wineryImageTransformation = new BorderedCircleTransformation(12);
        FilterOptions borderOptions = new FilterOptions();
        borderOptions.setMargin(0, 4.0f);
        borderOptions.setMargin(1, 4.0f);
        borderOptions.setBorderWidth(0.65f);
        // This passes a colour resource id, not a resolved colour value, into setColor.
        borderOptions.setColor(android.R.color.transparent);
        borderTransformation = new RoundedTransformation(borderOptions);
        FilterOptions adventureTransformationOptions = new FilterOptions();
        adventureTransformationOptions.setMargin(0, 8.0f);
        adventureTransformationOptions.setMargin(1, 8.0f);
        wineAdventureImageTransformation = new RoundedTransformation(adventureTransformationOptions);
        FilterOptions whiteBorderTransformationOptions = new FilterOptions();
        whiteBorderTransformationOptions.setRadius(5.0f);
        whiteBorderTransformationOptions.setColor(-1);
        whiteBorderTransformationOptions.setBorderWidth(2.0f);
        whiteBorderTransformation = new RoundedTransformation(whiteBorderTransformationOptions);
        greyBackgroundTransformation = new ImageTransformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // RGB_565 has no alpha, so transparent areas of the source show the erased
                // background colour instead of staying see-through.
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
                result.eraseColor(ContextCompat.getColor(CoreApplication.instance, R.color.smoke_bright));
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(source, new Matrix(), null);
                // The source is recycled here, so callers must not touch it after transform
                // returns.
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // The key identifies this transformation in cache keys; two transformations
                // sharing it would share cached results.
                return "background";
            }
        };
    }

    public interface BlurCallback {
        boolean isFinishing();
    }

    // Reports image load failures together with the failing URL.
    private static void handleLoadError(ImageLoader picasso, Uri uri, Exception e) {
        e.getMessage();
        Analytics.getInstance().core.setCustomKey("image url", uri.toString());
        Analytics.getInstance().logError(e);
    }

    public static void setup(Context context, boolean debug) {
        // The cache is sized from memory reported available at setup time, so a second call
        // replaces the static cache before the singleton check below rejects it.
        lruCache = new IcePackSection(getBytesForMemCache(context, 12));
        ShopOnboardingBand client = ((HttpClientProvider) ServiceLocator.get(context, HttpClientProvider.class)).getHttpClient();
        Context context2 = context.getApplicationContext();
        Bitmap.Config defaultBitmapConfig = Bitmap.Config.RGB_565;
        // The config is a constant, so this null check never fires; it mirrors the builder's own
        // precondition.
        if (defaultBitmapConfig == null) {
            throw new IllegalArgumentException("Bitmap config must not be null.");
        }
        ProgressHideRunnable downLoader = new ProgressHideRunnable(client);
        IcePackSection picassoCache = lruCache;
        // lruCache was assigned above, so this check never fails in the shown flow.
        if (picassoCache == null) {
            throw new IllegalArgumentException("Memory cache must not be null.");
        }
        CartAddedNotifier cartAddedNotifier = new CartAddedNotifier();
        ImageLoader.Priority defaultPriority = ImageLoader.Priority.DEFAULT;
        TasteProfileSearchFragment requestTransformer = new TasteProfileSearchFragment(picassoCache);
        CaptureMode CaptureMode = new CaptureMode(context2, cartAddedNotifier, ImageLoader.mainHandler, downLoader, picassoCache, requestTransformer);
        ImageLoader imageLoader = new ImageLoader(context2, CaptureMode, picassoCache, PicassoHelper::handleLoadError, defaultPriority, null, requestTransformer, defaultBitmapConfig, debug, false);
        imageLoader.indicatorsEnabled = debug;
        // setup may run once per process; a second call throws here after it has already built a
        // new loader and swapped lruCache.
        synchronized (ImageLoader.class) {
            if (ImageLoader.singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            ImageLoader.singleton = imageLoader;
        }
    }

    private static int getBytesForMemCache(Context context, int percent) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        long availableMemory = memoryInfo.availMem;
        // With 12 percent of 500,000,000 available bytes this yields 60,000,000; a zero or
        // negative reading falls back to 1,000,000, giving 120,000. The cast to int truncates.
        return (int) (percent * (availableMemory > 0L ? availableMemory : 1E06) / 100.0);
    }

    public static void fetch(Uri uri) {
        ImageRequest requestBuilder = ImageLoader.getInstance().load(uri);
        requestBuilder.networkPolicy(1);
        requestBuilder.resize(1, 2);
        requestBuilder.callback(null);
    }

    public static void fetch(String url) {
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
        File[] filePaths = dir.listFiles();
        if (filePaths == null) {
            return null;
        }
        File[] files = filePaths;
        int length = filePaths.length;
        for (int i = 0; i < length; i++) {
            File file = files[i];
            String fileName = file.getName();
            // Only names whose last extension is exactly ".0" count; the first line of such a file
            // is compared with the requested URL.
            if (fileName.contains(".") && fileName.substring(fileName.lastIndexOf(".")).equals(".0")) {
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String s = br.readLine();
                    // readLine returns null on an empty file, and the exception from equals is
                    // swallowed by the catch below, skipping that entry.
                    if (s.equals(imageUriString)) {
                        // replace swaps every ".0" in the name, not only the trailing one.
                        String bitmapPath = picassoCache + fileName.replace(".0", ".1");
                        if (new File(bitmapPath).exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(bitmapPath);
                            return bmp;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "");
                }
            }
        }
        // Returns null when the directory is absent, no entry matches, or the matching ".1" file
        // is missing.
        return null;
    }

    public static File getFileFromCache(String url) {
        return new File(url);
    }

    public static Bitmap getBitmap(int drawableRes) {
        DisplayMetrics metrics = CoreApplication.instance.getResources().getDisplayMetrics();
        Resources resources = CoreApplication.instance.getResources();
        Drawable drawable = resources.getDrawable(drawableRes, null);
        // Intrinsic sizes are multiplied by density; a drawable with no intrinsic size reports -1,
        // which createBitmap rejects.
        Bitmap target = Bitmap.createBitmap(Math.round(((float) drawable.getIntrinsicWidth()) * metrics.density), Math.round(((float) drawable.getIntrinsicHeight()) * metrics.density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return target;
    }

    public static DrawableResolver getUserPlaceholderImage() {
        return DrawableResolver.create(CoreApplication.instance.getResources(), R.drawable.ic_user_placeholder_round, null);
    }

    public static DrawableResolver getUserPlaceholderImage(int drawableRes) {
        return DrawableResolver.create(CoreApplication.instance.getResources(), drawableRes, null);
    }

    public static void loadBlurredImage(String url, final String highRes, final ImageView imageView, final BlurCallback blurCallback) {
        Analytics.getInstance().logEvent("loadBlurredImage");
        ImageLoader.getInstance().load(url).into(imageView, new BannerActionCallback() {
            @Override
            public void onSuccess() {
                // Stops when the caller is finishing, so neither the blur nor the high-resolution
                // load runs.
                if (blurCallback != null && blurCallback.isFinishing()) {
                    return;
                }
                if (imageView.getDrawable() instanceof BitmapDrawable) {
                    Context context = imageView.getContext();
                    View viewToBlur = new View(context);
                    viewToBlur.setTag("a");
                    StyleSpec spec = new StyleSpec();
                    spec.blurRadius = 10;
                    spec.samplingValue = 2;
                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    new StardustConfig.BlurEffect(context, bitmap, spec, false, null).apply(imageView);
                }
                // The blurred low-resolution drawable becomes the placeholder, so it stays visible
                // until the high-resolution image arrives.
                ImageRequest requestCreator = ImageLoader.getInstance().load(highRes);
                requestCreator.placeholder(imageView.getDrawable());
                requestCreator.into(imageView, null);
            }

            @Override
            public void onError(Exception e) {
                ImageRequest requestCreator = ImageLoader.getInstance().load(highRes);
                requestCreator.placeholder(imageView.getDrawable());
                requestCreator.into(imageView, null);
            }
        });
    }
}
