package com.google.common.collect;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
/*
import com.google.android.gms.internal.measurement.zznq;
*/
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.ErrorResponse;

import app.feed.TwitterSessionChecker;

/*
import io.split.android.client.dtos.Condition;
import io.split.android.client.dtos.ConditionType;
import io.split.android.client.dtos.Matcher;
import io.split.android.client.dtos.MatcherCombiner;
import io.split.android.client.dtos.MatcherGroup;
import io.split.android.client.dtos.MatcherType;
import io.split.android.client.dtos.Partition;
import io.split.android.client.dtos.Split;
import io.split.android.client.dtos.Status;
import io.split.android.client.dtos.WhitelistMatcherData;
*/

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

import app.model2.TextHolder;

/*
import v7.Initializer;
import v7.ConfigHolder;
import v7.ConfigRegistry;
*/

/*
import base.ServiceLocator;
import base.TextExtractor;
import base.TypeFactory;
*/

import parsing.ErrorParser;

import com.danikula.videocache.HttpProxyCacheServer;

import generics.TypedMarker;

import livechat.model.ConnectionState;

/*
import di.Dependency;

import common.init.CommonInitializer;
*/

public class l_2 implements TypedMarker {
    public static String[] stringCache;
    public static HttpProxyCacheServer sharedCache;
    public static final l_2 DEFAULT = new l_2();
    // 17 words of a 521-bit value with every bit set
    public static final int[] ALL_ONES_MASK = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 511};
    public static final l_2 ALTERNATE = new l_2();

    public l_2() {}

    public l_2(ConstructorConstructor constructorConstructor) {}

    public static String htmlToPlainText(String htmlString) {
        // Null, empty or whitespace-only input is returned as given.
        if (isBlank(htmlString)) {
            return htmlString;
        }
        // Html.fromHtml treats raw line breaks as whitespace, so they are turned into <br /> to
        // keep them as breaks.
        CharSequence fromHtml = Html.fromHtml(htmlString.replaceAll("(\r\n|\n)", "<br />"));
        return fromHtml == null ? htmlString : fromHtml.toString().trim();
    }

    public static boolean hasGmailToken() {
        return !TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("gmail_access_token", ""));
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Checks y^2 ≡ x^3 + a*x + b (mod p). A spec over a non-prime field fails the cast with
     * ClassCastException. BigInteger.mod never returns a negative value, so coordinates outside
     * 0..p-1 are compared by their residue.
     */
    public static boolean isOnCurve(BigInteger x, BigInteger y, ECParameterSpec spec) {
        EllipticCurve curve = spec.getCurve();
        BigInteger a = curve.getA();
        BigInteger b = curve.getB();
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        return y.pow(2).mod(p).equals(x.pow(3).add(a.multiply(x)).add(b).mod(p));
    }

    public static boolean isLoggedIn() {
        // Facebook counts only with a current access token, a_2.e() false and a non-empty stored
        // facebook_user_id. Otherwise a stored Gmail token or a Twitter session is enough.
        if ((AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired() || TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("facebook_user_id", ""))) ? false : true) {
            return true;
        }
        return hasGmailToken() || TwitterSessionChecker.hasTwitterSession();
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    public static void reportErrorResponse(Response response) {
        ErrorResponse errorResponse;
        // Nothing is posted for successful responses, errors that cannot be parsed, or an empty
        // message.
        if (response.isSuccessful() || (errorResponse = ErrorParser.parseError(response)) == null || errorResponse.getError() == null || TextUtils.isEmpty(errorResponse.getError().getMessage())) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(errorResponse.getError().getMessage()));
    }

    /**
     * Recurses into nested groups, but the passed group's own enabled state is left unchanged.
     */
    public static void setViewGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setEnabled(enabled);
            if (childAt instanceof ViewGroup) {
                setViewGroupEnabled((ViewGroup) childAt, enabled);
            }
        }
    }

    /**
     * Adds two reduced elements. The carry of the 16-word add and both top words go into one int,
     * at most 1 + 511 + 511 = 1023.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void addFieldElements(int[] x, int[] y, int[] z) {
        int carry = TextExtractor.add(16, x, y, z) + x[16] + y[16];
        // Same final step as in the reduction. A sum of exactly 2^521 - 1 has top 511 and all-ones
        // low words. The increment wraps them to zero and 511 + 1 masks to 0, so the result is 0.
        if (carry > 511 || (carry == 511 && TextExtractor.isGreaterOrEqual(16, z, ALL_ONES_MASK))) {
            z[16] = (TextExtractor.increment(16, z) + carry) & 511;
        } else {
            z[16] = carry;
        }
    }
    */

    /**
     * densityDpi / 160 is the dp scale; at 480 dpi, 10 dp gives 30 px.
     */
    public static float dpToPx(float dp, Context context) {
        return context.getResources().getDisplayMetrics().densityDpi / 160.0f * dp;
    }

    /**
     * Created once from the first context passed, and later contexts are ignored.
     */
    public static HttpProxyCacheServer getSharedCache(Context context) {
        if (sharedCache == null) {
            sharedCache = new HttpProxyCacheServer(context);
        }
        return sharedCache;
    }

    public static List getVintageMask(UserVintage userVintage, Vintage vintage, boolean preferLocalVintage) {
        // The user's local vintage is used only when preferLocalVintage is set and userVintage is
        // non-null. The result is null when the chosen vintage or its local wine is missing.
        return (preferLocalVintage && userVintage != null) ? getWineVintageMask(userVintage.getLocal_vintage()) : getWineVintageMask(vintage);
    }

    public static List getWineVintageMask(Vintage vintage) {
        if (vintage == null || vintage.getLocal_wine() == null) {
            return null;
        }
        String mask = vintage.getLocal_wine().getVintage_mask();
        // The wine stores the mask as comma-separated rules (as ChangeWineActivity reads it).
        return mask != null ? Arrays.asList(mask.split(",")) : null;
    }

    /**
     * Sums the element hash codes, with null counting as 0 and int overflow wrapping. Order does
     * not matter, as the Set.hashCode rule requires, and the | 0 changes nothing.
     */
    public static int hashOf(Set<? extends Object> elements) {
        int hash = 0;
        for (Object element : elements) {
            hash = (hash + (element != null ? element.hashCode() : 0)) | 0;
        }
        return hash;
    }

    /**
     * Returns -1 when all 17 words are zero and 0 otherwise, without branching on the value. bits
     * >>> 1 clears the sign and OR-ing back bits & 1 keeps a set low bit, so the value is 0 only
     * for zero input and otherwise lies in 1..2^31-1. Subtracting 1 and shifting by 31 then
     * spreads the sign. Only the all-zero form counts, so inputs must already be reduced below
     * 2^521 - 1.
     */
    public static int isZeroElement(int[] x) {
        int bits = 0;
        for (int i = 0; i < 17; i++) {
            bits |= x[i];
        }
        return (((bits >>> 1) | (bits & 1)) - 1) >> 31;
    }

    /**
     * Multiplies two reduced elements modulo 2^521 - 1. The low 512 bits are split into two 8-word
     * halves and multiplied Karatsuba style, and the 9-bit top words are handled separately.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void multiplyFieldElements(int[] x, int[] y, int[] z) {
        int[] tt = new int[33];
        TextExtractor.multiply8(x, y, tt);
        long y0 = y[8] & 4294967295L;
        long y1 = y[9] & 4294967295L;
        long y2 = y[10] & 4294967295L;
        long y3 = y[11] & 4294967295L;
        long y4 = y[12] & 4294967295L;
        long y5 = y[13] & 4294967295L;
        long y6 = y[14] & 4294967295L;
        long y7 = y[15] & 4294967295L;
        // Schoolbook product of x[8..15] and y[8..15] into tt[16..31]. A 32x32 product plus two
        // 32-bit addends fits an unsigned long: (2^32-1)^2 + 2(2^32-1) = 2^64 - 1.
        long x0 = x[8] & 4294967295L;
        long carry = 0L;
        long sum0 = x0 * y0 + 0L;
        tt[16] = (int) sum0;
        long sum1 = x0 * y1 + (sum0 >>> 32);
        tt[17] = (int) sum1;
        long sum2 = x0 * y2 + (sum1 >>> 32);
        tt[18] = (int) sum2;
        long sum3 = x0 * y3 + (sum2 >>> 32);
        tt[19] = (int) sum3;
        long sum4 = x0 * y4 + (sum3 >>> 32);
        tt[20] = (int) sum4;
        long sum5 = x0 * y5 + (sum4 >>> 32);
        tt[21] = (int) sum5;
        long sum6 = x0 * y6 + (sum5 >>> 32);
        tt[22] = (int) sum6;
        long sum7 = x0 * y7 + (sum6 >>> 32);
        tt[23] = (int) sum7;
        tt[24] = (int) (sum7 >>> 32);
        int row = 16;
        for (int i = 1; i < 8; i++) {
            row++;
            long xi = x[i + 8] & 4294967295L;
            long t0 = xi * y0 + (tt[row + 0] & 4294967295L) + 0L;
            tt[row + 0] = (int) t0;
            long t1 = xi * y1 + (tt[row + 1] & 4294967295L) + (t0 >>> 32);
            tt[row + 1] = (int) t1;
            long t2 = xi * y2 + (tt[row + 2] & 4294967295L) + (t1 >>> 32);
            tt[row + 2] = (int) t2;
            long t3 = xi * y3 + (tt[row + 3] & 4294967295L) + (t2 >>> 32);
            tt[row + 3] = (int) t3;
            long t4 = xi * y4 + (tt[row + 4] & 4294967295L) + (t3 >>> 32);
            tt[row + 4] = (int) t4;
            long t5 = xi * y5 + (tt[row + 5] & 4294967295L) + (t4 >>> 32);
            tt[row + 5] = (int) t5;
            long t6 = xi * y6 + (tt[row + 6] & 4294967295L) + (t5 >>> 32);
            tt[row + 6] = (int) t6;
            long t7 = xi * y7 + (tt[row + 7] & 4294967295L) + (t6 >>> 32);
            tt[row + 7] = (int) t7;
            tt[row + 8] = (int) (t7 >>> 32);
        }
        int lowCarry = TextExtractor.addTo8(tt, 8, tt, 16);
        int index = 0;
        int carrySum = TextExtractor.addTo8WithCarry(tt, 24, tt, 16, TextExtractor.addTo8WithCarry(tt, 0, tt, 8, 0) + lowCarry) + lowCarry;
        int[] xDiff = new int[8];
        int[] yDiff = new int[8];
        // Karatsuba middle term: xl*yh + xh*yl = xl*yl + xh*yh - (xh - xl)(yh - yl). When the two
        // differences have opposite signs their product is negative, so its magnitude is added
        // instead of subtracted.
        int negate = TextExtractor.diff8(x, 8, x, 0, xDiff, 0) != TextExtractor.diff8(y, 8, y, 0, yDiff, 0) ? 1 : 0;
        int[] diffProduct = new int[16];
        TextExtractor.multiply8(xDiff, yDiff, diffProduct);
        TextExtractor.addWordAt(32, carrySum + (negate != 0 ? TextExtractor.addToAt(16, diffProduct, 0, tt, 8) : TextExtractor.subtractFromAt(16, diffProduct, 0, tt, 8)), tt, 24);
        // For reduced inputs the top words are at most 511. Each cross term y[i]*xTop + x[i]*yTop
        // then stays below 2^42 and the running sum fits a long, and xTop*yTop is at most 261121.
        int xTop = x[16];
        int yTop = y[16];
        long xTopWord = xTop & 4294967295L;
        long yTopWord = yTop & 4294967295L;
        do {
            long yProduct = (y[index] & 4294967295L) * xTopWord;
            long cross = (x[index] & 4294967295L) * yTopWord + yProduct;
            int target = 16 + index;
            long sum = cross + (tt[target] & 4294967295L) + carry;
            tt[target] = (int) sum;
            carry = sum >>> 32;
        } while (++index < 16);
        tt[32] = xTop * yTop + (int) carry;
        reduceFieldElement(tt, z);
    }
    */

    /**
     * Folds a 33-word product (up to 1056 bits) into 17 words. ALL_ONES_MASK equals 2^521 - 1, so
     * 2^521 leaves remainder 1 and the bits above 521 can simply be added to the low 521 bits.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void reduceFieldElement(int[] xx, int[] z) {
        int top = xx[32];
        int index = 16;
        int previous = top;
        while (true) {
            index--;
            if (index < 0) {
                break;
            }
            int word = xx[index + 16];
            // Java masks int shift counts to five bits, so << -9 is << 23. Each output word joins
            // the low 9 bits of the higher word with the top 23 bits of this word, which lays out
            // xx shifted right by 521 bits.
            z[index + 0] = (previous << (-9)) | (word >>> 9);
            previous = word;
        }
        // Adds the low 16 words of xx. It also adds the low 9 bits of xx[16], which previous now
        // holds, and the bits of xx[32] above the 9 that the loop placed in z[15].
        int carry = TextExtractor.addTo(16, xx, z) + (((previous << (-9)) >>> 23) + (top >>> 9));
        // A result equal to or above 2^521 - 1 is brought below it. Incrementing the low words
        // adds 1 and masking with 511 drops 2^521, so together they subtract the modulus.
        if (carry > 511 || (carry == 511 && TextExtractor.isGreaterOrEqual(16, z, ALL_ONES_MASK))) {
            carry = (TextExtractor.increment(16, z) + carry) & 511;
        }
        z[16] = carry;
    }
    */

    /**
     * Folds the bits above the low 9 of the top word back into the low words, since 2^521 leaves
     * remainder 1. This is for a z[16] that may hold more than 9 bits.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void reduceOnce(int[] z) {
        int top = z[16];
        int carry = (top & 511) + TextExtractor.addWordTo(16, top >>> 9, z);
        if (carry > 511 || (carry == 511 && TextExtractor.isGreaterOrEqual(16, z, ALL_ONES_MASK))) {
            carry = (TextExtractor.increment(16, z) + carry) & 511;
        }
        z[16] = carry;
    }

    public static void squareAndReduce(int[] x, int[] z) {
        int[] tt = new int[33];
        squareFieldElement(x, tt);
        reduceFieldElement(tt, z);
    }
    */

    /**
     * Squares x into 33 words. The upper diagonal squares are stored shifted right one bit and the
     * cross products are added to them. The whole run is then shifted left one bit, which doubles
     * the cross products and restores the squares.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void squareFieldElement(int[] x, int[] zz) {
        TextExtractor.square8(x, zz);
        long x0 = x[8] & 4294967295L;
        int zzIndex = 16;
        int carry = 0;
        int index = 7;
        // square the upper words from the top down, halved so the cross terms can be doubled later
        while (true) {
            int nextIndex = index - 1;
            long xValue = x[index + 8] & 4294967295L;
            long product = xValue * xValue;
            zzIndex--;
            zz[16 + zzIndex] = carry << 31 | (int) (product >>> 33);
            zzIndex--;
            zz[16 + zzIndex] = (int) (product >>> 1);
            carry = (int) product;
            if (nextIndex <= 0) {
                long p0 = x0 * x0;
                zz[16] = (int) p0;
                long x1 = x[9] & 4294967295L;
                long zz2 = zz[18] & 4294967295L;
                long zz1 = x1 * x0 + (carry << 31 & 4294967295L | p0 >>> 33);
                int word1 = (int) zz1;
                zz[17] = 1 & (int) (p0 >>> 32) | word1 << 1;
                long x2 = x[10] & 4294967295L;
                long zz3 = zz[19] & 4294967295L;
                long zz4 = zz[20] & 4294967295L;
                long zz2a = x2 * x0 + (zz2 + (zz1 >>> 32));
                int word2 = (int) zz2a;
                zz[18] = word1 >>> 31 | word2 << 1;
                long zz3a = androidx.preference.c_2.b(x2, x1, zz2a >>> 32, zz3);
                long zz4a = zz4 + (zz3a >>> 32);
                long x3 = x[11] & 4294967295L;
                long zz5 = (zz[21] & 4294967295L) + (zz4a >>> 32);
                int zz6Word = zz[22];
                long zz3b = x3 * x0 + (zz3a & 4294967295L);
                int word3 = (int) zz3b;
                zz[19] = word2 >>> 31 | word3 << 1;
                long zz4b = androidx.preference.c_2.b(x3, x1, zz3b >>> 32, zz4a & 4294967295L);
                long zz5a = androidx.preference.c_2.b(x3, x2, zz4b >>> 32, zz5 & 4294967295L);
                long zz6 = (zz6Word & 4294967295L) + (zz5 >>> 32) + (zz5a >>> 32);
                long x4 = x[12] & 4294967295L;
                long zz7 = (zz[23] & 4294967295L) + (zz6 >>> 32);
                long zz8 = (zz[24] & 4294967295L) + (zz7 >>> 32);
                long zz4c = x4 * x0 + (zz4b & 4294967295L);
                int word4 = (int) zz4c;
                zz[20] = word3 >>> 31 | word4 << 1;
                long zz5b = androidx.preference.c_2.b(x4, x1, zz4c >>> 32, zz5a & 4294967295L);
                long zz6a = androidx.preference.c_2.b(x4, x2, zz5b >>> 32, zz6 & 4294967295L);
                long zz7a = androidx.preference.c_2.b(x4, x3, zz6a >>> 32, zz7 & 4294967295L);
                long zz8a = zz8 + (zz7a >>> 32);
                long x5 = x[13] & 4294967295L;
                long zz9 = (zz[25] & 4294967295L) + (zz8a >>> 32);
                long zz10 = (zz[26] & 4294967295L) + (zz9 >>> 32);
                long zz5c = x5 * x0 + (zz5b & 4294967295L);
                int word5 = (int) zz5c;
                zz[21] = word4 >>> 31 | word5 << 1;
                long zz6b = androidx.preference.c_2.b(x5, x1, zz5c >>> 32, zz6a & 4294967295L);
                long zz7b = androidx.preference.c_2.b(x5, x2, zz6b >>> 32, zz7a & 4294967295L);
                long zz8b = androidx.preference.c_2.b(x5, x3, zz7b >>> 32, zz8a & 4294967295L);
                long zz9a = androidx.preference.c_2.b(x5, x4, zz8b >>> 32, zz9 & 4294967295L);
                long zz10a = zz10 + (zz9a >>> 32);
                long x6 = x[14] & 4294967295L;
                long zz11 = (zz[27] & 4294967295L) + (zz10a >>> 32);
                long zz12 = (zz[28] & 4294967295L) + (zz11 >>> 32);
                long zz6c = x6 * x0 + (zz6b & 4294967295L);
                int word6 = (int) zz6c;
                zz[22] = word5 >>> 31 | word6 << 1;
                long zz7c = androidx.preference.c_2.b(x6, x1, zz6c >>> 32, zz7b & 4294967295L);
                long zz8c = androidx.preference.c_2.b(x6, x2, zz7c >>> 32, zz8b & 4294967295L);
                long zz9b = androidx.preference.c_2.b(x6, x3, zz8c >>> 32, zz9a & 4294967295L);
                long zz10b = androidx.preference.c_2.b(x6, x4, zz9b >>> 32, zz10a & 4294967295L);
                long zz11a = androidx.preference.c_2.b(x6, x5, zz10b >>> 32, zz11 & 4294967295L);
                long zz12a = zz12 + (zz11a >>> 32);
                long x7 = x[15] & 4294967295L;
                long zz13 = (zz[29] & 4294967295L) + (zz12a >>> 32);
                int zz14Word = zz[30];
                long zz7d = x0 * x7 + (zz7c & 4294967295L);
                int word7 = (int) zz7d;
                zz[23] = word6 >>> 31 | word7 << 1;
                long zz8d = androidx.preference.c_2.b(x7, x1, zz7d >>> 32, zz8c & 4294967295L);
                long zz9c = androidx.preference.c_2.b(x7, x2, zz8d >>> 32, zz9b & 4294967295L);
                long zz10c = androidx.preference.c_2.b(x7, x3, zz9c >>> 32, zz10b & 4294967295L);
                long zz11b = androidx.preference.c_2.b(x7, x4, zz10c >>> 32, zz11a & 4294967295L);
                long zz12b = androidx.preference.c_2.b(x7, x5, zz11b >>> 32, zz12a & 4294967295L);
                long zz13a = androidx.preference.c_2.b(x7, x6, zz12b >>> 32, zz13 & 4294967295L);
                long zz14 = (zz14Word & 4294967295L) + (zz13 >>> 32) + (zz13a >>> 32);
                int word8 = (int) zz8d;
                zz[24] = word7 >>> 31 | word8 << 1;
                int word9 = (int) zz9c;
                zz[25] = word8 >>> 31 | word9 << 1;
                int word10 = (int) zz10c;
                zz[26] = word9 >>> 31 | word10 << 1;
                int word11 = (int) zz11b;
                zz[27] = word10 >>> 31 | word11 << 1;
                int word12 = (int) zz12b;
                zz[28] = word11 >>> 31 | word12 << 1;
                int word13 = (int) zz13a;
                zz[29] = word12 >>> 31 | word13 << 1;
                int word14 = (int) zz14;
                zz[30] = word13 >>> 31 | word14 << 1;
                zz[31] = word14 >>> 31 | zz[31] + (int) (zz14 >>> 32) << 1;
                int lowCarry = TextExtractor.addTo8(zz, 8, zz, 16);
                // Same Karatsuba fold as in multiplication. Here the middle term is (xh - xl)^2,
                // which is never negative, so it is always subtracted.
                int carrySum = TextExtractor.addTo8WithCarry(zz, 24, zz, 16, TextExtractor.addTo8WithCarry(zz, 0, zz, 8, 0) + lowCarry) + lowCarry;
                int[] diff = new int[8];
                TextExtractor.diff8(x, 8, x, 0, diff, 0);
                int[] diffSquared = new int[16];
                TextExtractor.square8(diff, diffSquared);
                TextExtractor.addWordAt(32, TextExtractor.subtractFromAt(16, diffSquared, 0, zz, 8) + carrySum, zz, 24);
                int top = x[16];
                // Adds 2*top*x[0..15] from word 16 and top^2 into the last word. The top word of a
                // reduced input is at most 511.
                zz[32] = top * top + TextExtractor.multiplyWordAddTo(16, top << 1, x, 0, zz, 16);
                return;
            }
            index = nextIndex;
        }
    }
    */

    /**
     * Computes x - y. When the top difference goes negative the modulus is added back:
     * decrementing the low words subtracts 1 and masking the top with 511 adds 2^521. Example: 0 -
     * 1 leaves all-ones low words and difference -1. z[0] becomes 0xFFFFFFFE without wrapping, and
     * -1 & 511 = 511, giving 2^521 - 2.
     */
    // R8 merged Bouncy Castle internal code here (SecP521R1 field arithmetic); no app code calls it: the library runs its own.
    /*
    public static void subtractFieldElements(int[] x, int[] y, int[] z) {
        int difference = TextExtractor.subtract(16, x, y, z) + x[16] - y[16];
        if (difference < 0) {
            int borrow = 0;
            int index = 0;
            // decrement the low words until one does not wrap around
            while (true) {
                if (index < 16) {
                    if (--z[index] == -1) {
                        index++;
                        continue;
                    }
                } else {
                    // Every low word wrapped, so the 1 is borrowed from the top word.
                    borrow = -1;
                }
                difference = (difference + borrow) & 511;
                break;
            }
        }
        z[16] = difference;
    }
    */

    public static String describeState(ConnectionState state) {
        // Maps by ordinal, so reordering the ConnectionState constants changes these labels;
        // ordinals above 7 give "Unknown".
        switch (state.ordinal()) {
            case 0:
                return "Ready";
            case 1:
                return "Verification";
            case 2:
                return "Initialization";
            case 3:
                return "Long Polling";
            case 4:
                return "Waiting For Agent";
            case 5:
                return "Session Connected";
            case 6:
                return "Session Cleanup";
            case 7:
                return "Ended";
            default:
                return "Unknown";
        }
    }

    /**
     * Builds an active split with default treatment "control", full traffic allocation and an
     * empty, mutable condition list.
     */
    // R8 merged Split SDK internal code here (the localhost split file parser's split and condition dtos); no app code calls it: the library runs its own.
    /*
    public static Split createSplit(String splitName) {
        Split split = new Split();
        split.name = splitName;
        split.defaultTreatment = "control";
        split.status = Status.ACTIVE;
        split.algo = 2;
        split.trafficTypeName = "custom";
        split.trafficAllocation = 100;
        split.conditions = new ArrayList();
        split.trafficAllocationSeed = 1;
        split.seed = 1;
        return split;
    }

    public static Condition createAllKeysCondition(String treatmentName) {
        Condition condition = new Condition();
        MatcherGroup matcherGroup = new MatcherGroup();
        Matcher matcher = new Matcher();
        Partition partition = new Partition();
        condition.conditionType = ConditionType.ROLLOUT;
        matcherGroup.combiner = MatcherCombiner.AND;
        matcher.matcherType = MatcherType.ALL_KEYS;
        // A single partition of 100 sends every matched key to treatmentName.
        partition.size = 100;
        partition.treatment = treatmentName;
        matcherGroup.matchers = Arrays.asList(matcher);
        condition.matcherGroup = matcherGroup;
        condition.partitions = Arrays.asList(partition);
        condition.label = "in segment all";
        return condition;
    }

    public static Condition createWhitelistCondition(List matchingKeys, String treatmentName) {
        Condition condition = new Condition();
        MatcherGroup matcherGroup = new MatcherGroup();
        Matcher matcher = new Matcher();
        WhitelistMatcherData whitelistMatcherData = new WhitelistMatcherData();
        Partition partition = new Partition();
        condition.conditionType = ConditionType.WHITELIST;
        matcherGroup.combiner = MatcherCombiner.AND;
        matcher.matcherType = MatcherType.WHITELIST;
        whitelistMatcherData.whitelist = matchingKeys;
        matcher.whitelistMatcherData = whitelistMatcherData;
        partition.size = 100;
        partition.treatment = treatmentName;
        matcherGroup.matchers = Arrays.asList(matcher);
        condition.matcherGroup = matcherGroup;
        condition.partitions = Arrays.asList(partition);
        // The label embeds the key list, so a null list fails here with NullPointerException.
        condition.label = "LOCAL_" + matchingKeys.toString();
        return condition;
    }
    */

    /**
     * ratio weights color1: 1.0 gives color1 and 0.0 gives color2. Channels are truncated and
     * alpha is dropped, so the result is opaque. Example: ratio 0.25 with red 200 and 40 gives 50
     * + 30 = 80.
     */
    public static int blendColors(double ratio, int color1, int color2) {
        double red2 = Color.red(color2);
        double red1 = Color.red(color1);
        double green2 = Color.green(color2);
        double green1 = Color.green(color1);
        double blue2 = Color.blue(color2);
        double blue1 = Color.blue(color1);
        double inverse = 1.0d - ratio;
        return Color.rgb((int) ((red1 * ratio) + (red2 * inverse)), (int) ((green1 * ratio) + (green2 * inverse)), (int) ((ratio * blue1) + (inverse * blue2)));
    }

    /**
     * Lists years from the current one down to 1790, minus those matched by the rules, and always
     * inserts 0 at index 0 even if every year is removed. Rule forms are "1999" for one year and
     * "1990-1995" for an inclusive range. "<2000" and ">2000" mean years before or after a
     * four-digit year, "18<" means years newer than the current year minus 18, and ">0" means
     * every year.
     */
    public static List buildYearList(List inclusive_exclusive) {
        ArrayList years = new ArrayList<>();
        int year = Calendar.getInstance().get(1);
        do {
            years.add(Integer.valueOf(year));
        } while (--year >= 1790);
        if (inclusive_exclusive != null) {
            for (String rule : (List<String>) inclusive_exclusive) {
                SparseIntArray excluded = new SparseIntArray();
                if (rule != null) {
                    try {
                        int count;
                        if (rule.length() == 4) {
                            excluded.put(0, Integer.parseInt(rule));
                            count = 1;
                        } else {
                            count = 0;
                        }
                        if (rule.contains("-")) {
                            String[] range = rule.split("-");
                            int from = Integer.parseInt(range[0]);
                            int to = Integer.parseInt(range[1]);
                            while (from <= to) {
                                excluded.put(count, from);
                                from++;
                                count++;
                            }
                        }
                        if (rule.contains("<") && rule.length() == 5) {
                            int limit = Integer.parseInt(rule.substring(1));
                            for (Integer num : (List<Integer>) buildYearList(null)) {
                                if (num.intValue() < limit) {
                                    excluded.put(count, num);
                                    count++;
                                }
                            }
                        }
                        if (rule.contains(">") && rule.length() == 5) {
                            int limit = Integer.parseInt(rule.substring(1));
                            for (Integer num : (List<Integer>) buildYearList(null)) {
                                if (num.intValue() > limit) {
                                    excluded.put(count, num);
                                    count++;
                                }
                            }
                        }
                        // Matches a '<' that is not the first character, so the "<2000" form does
                        // not also enter here.
                        if (rule.contains("<") && rule.indexOf(60) > 0) {
                            int age = Integer.parseInt(rule.substring(0, rule.length() - 1));
                            int oldestYear = Calendar.getInstance().get(1) - age;
                            for (Integer num : (List<Integer>) buildYearList(null)) {
                                if (num.intValue() > oldestYear) {
                                    excluded.put(count, num);
                                    count++;
                                }
                            }
                        }
                        if (">0".equals(rule)) {
                            for (Integer num : (List<Integer>) buildYearList(null)) {
                                excluded.put(count, num);
                                count++;
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                for (int i = 0; i < excluded.size(); i++) {
                    int excludedYear = excluded.get(i);
                    if (years.contains(excludedYear)) {
                        // Boxing selects remove(Object); an int argument would remove by index.
                        years.remove(Integer.valueOf(excludedYear));
                    }
                }
            }
        }
        years.add(0, Integer.valueOf(0));
        return years;
    }

    // R8 merged Gson / Firebase measurement / ML Kit internal code here (ObjectConstructor, default instance, component factory); no app code uses it: the library runs its own.
    /*
    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // The returned map rejects null keys and values with NullPointerException.
        return new ConcurrentHashMap<>();
    }

    @Override // v7.Initializer
    public Object createDefaultInstance() {
        ConfigHolder holder = ConfigRegistry.holder;
        return zznq.zzl();
    }

    @Override // base.TypeFactory
    public Object createTypeAdapter(final ServiceLocator gson) {
        return new CommonInitializer(gson.get(Dependency.class));
    }
    */
}
