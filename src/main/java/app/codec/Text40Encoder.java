package app.codec;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.measurement.zzox;
import com.google.android.play.core.assetpacks.v0_2;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import functions.Suspendable;

import barcode.Encoder;
import barcode.EncoderContext;

import adapters.WineCardAdapter;
import app.tasks.DelegateWrapper;
import app.util.color.FilterUtils;
import async.CancellableCall;
import async.DelayScheduler;
import async.TagHandler;
import base.Unit;
import binding.CallTarget;
import checks.Assertions;
import collection.SmallMap;
import continuation.EmptyContext;
import continuation.Interceptor;
import continuation.Resumable;
import continuation.TaskContext;
import core.ConfigRegistry;
import flags.FlagGroup;
import flags.Flags;
import flags.Initializer;
import generics.TypedMarker;
import imaging.BitmapProcessor;
import impl.ContinuationBase;
import impl.InterceptableContinuation;
import launch.ContextStart;
import launch.EmptyContextStart;
import launch.SuspendState;
import registry.KeyedEntry;
import strings.SqlBuilder;
import ui.TopListBandItemRenderer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class Text40Encoder implements BitmapProcessor, Encoder, ObjectConstructor, Initializer, TypedMarker {
    public static Text40Encoder instance;
    public static final v0_2 sentinel = new v0_2(0);

    public static final Text40Encoder DEFAULT = new Text40Encoder();

    public Text40Encoder() {
    }

    public Text40Encoder(ConstructorConstructor constructor) {
    }

    public static final Object addToList(Object value, Object item) {
        if (value == null) {
            return item;
        }
        if (value instanceof ArrayList) {
            ((ArrayList) value).add(item);
            return value;
        }
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(value);
        arrayList.add(item);
        return arrayList;
    }

    public static String joinPair(String str, String str2) {
        int length = String.valueOf(str2).length();
        return androidx.recyclerview.widget.f_2.d(new StringBuilder(str.length() + 1 + length), str, ":", str2);
    }

    public static String joinTriple(String str, String str2, String str3) {
        int length = String.valueOf(str2).length();
        int length2 = String.valueOf(str3).length();
        StringBuilder sb = new StringBuilder(str.length() + 2 + length + length2);
        SqlBuilder.appendAll(sb, str, ":", str2, ":");
        return sb.append(str3).toString();
    }

    public static final void checkIndex(int index, int size) {
        if (!(index >= 0 && index < size)) {
            throw new IndexOutOfBoundsException("index (" + index + ") is out of bound of [0, " + size + ")");
        }
    }

    public static final long clampRange(long j, int min, int max) {
        int iClampInt = FilterUtils.clampInt(TopListBandItemRenderer.startOf(j), min, max);
        int iClampInt2 = FilterUtils.clampInt(TopListBandItemRenderer.endOf(j), min, max);
        return (iClampInt == TopListBandItemRenderer.startOf(j) && iClampInt2 == TopListBandItemRenderer.endOf(j)) ? j : packRange(iClampInt, iClampInt2);
    }

    public static final Resumable createCoroutine(Suspendable suspendable, Object obj, Resumable completion) {
        Assertions.checkParam(suspendable, "<this>");
        Assertions.checkParam(completion, "completion");
        if (suspendable instanceof ContinuationBase) {
            return ((ContinuationBase) suspendable).create(obj, completion);
        }
        TaskContext context = completion.getContext();
        return context == EmptyContext.INSTANCE ? new EmptyContextStart(completion, suspendable, obj) : new ContextStart(completion, context, suspendable, obj);
    }

    public static DelegateWrapper createCall(WineCardAdapter wineCardAdapter, CallTarget callTarget) {
        return new DelegateWrapper(wineCardAdapter, callTarget, 4, null);
    }

    public static void appendArrayValue(StringBuilder sb, Object obj, Map map) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        Class<?> cls = obj.getClass();
        if (!cls.isArray()) {
            try {
                sb.append(obj.toString());
                return;
            } catch (Throwable th) {
                StringBuilder sbD = android.support.v4.media.e_2.d("SLF4J: Failed toString() invocation on an object of type [");
                sbD.append(obj.getClass().getName());
                sbD.append("]");
                Assertions.report(sbD.toString(), th);
                sb.append("[FAILED toString()]");
                return;
            }
        }
        boolean isBooleanArray = obj instanceof boolean[];
        if (isBooleanArray) {
            boolean[] zArr = (boolean[]) obj;
            sb.append('[');
            int length = zArr.length;
            for (int i = 0; i < length; i++) {
                sb.append(zArr[i]);
                if (i != length - 1) {
                    sb.append(", ");
                }
            }
            sb.append(']');
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            sb.append('[');
            int length2 = bArr.length;
            for (int i = 0; i < length2; i++) {
                sb.append(bArr[i]);
                if (i != length2 - 1) {
                    sb.append(", ");
                }
            }
            sb.append(']');
            return;
        }
        if (obj instanceof char[]) {
            char[] cArr = (char[]) obj;
            sb.append('[');
            int length3 = cArr.length;
            for (int i = 0; i < length3; i++) {
                sb.append(cArr[i]);
                if (i != length3 - 1) {
                    sb.append(", ");
                }
            }
            sb.append(']');
            return;
        }
        if (obj instanceof short[]) {
            short[] sArr = (short[]) obj;
            sb.append('[');
            int length4 = sArr.length;
            for (int i = 0; i < length4; i++) {
                sb.append(sArr[i]);
                if (i != length4 - 1) {
                    sb.append(", ");
                }
            }
            sb.append(']');
            return;
        }
        if (obj instanceof int[]) {
            int[] iArr = (int[]) obj;
            sb.append('[');
            int length5 = iArr.length;
            int i = 0;
            while (i < length5) {
                sb.append(iArr[i]);
                if (i != length5 - 1) {
                    sb.append(", ");
                }
                i++;
            }
            sb.append(']');
            return;
        }
        if (obj instanceof long[]) {
            long[] jArr = (long[]) obj;
            sb.append('[');
            int length6 = jArr.length;
            int i = 0;
            while (i < length6) {
                sb.append(jArr[i]);
                if (i != length6 - 1) {
                    sb.append(", ");
                }
                i++;
            }
            sb.append(']');
            return;
        }
        if (obj instanceof float[]) {
            float[] fArr = (float[]) obj;
            sb.append('[');
            int length7 = fArr.length;
            int i = 0;
            while (i < length7) {
                sb.append(fArr[i]);
                if (i != length7 - 1) {
                    sb.append(", ");
                }
                i++;
            }
            sb.append(']');
            return;
        }
        if (obj instanceof double[]) {
            double[] dArr = (double[]) obj;
            sb.append('[');
            int length8 = dArr.length;
            int i = 0;
            while (i < length8) {
                sb.append(dArr[i]);
                if (i != length8 - 1) {
                    sb.append(", ");
                }
                i++;
            }
            sb.append(']');
            return;
        }
        Object[] objArr = (Object[]) obj;
        sb.append('[');
        // Arrays already being printed are shown as "..." to avoid endless recursion
        if (map.containsKey(objArr)) {
            sb.append("...");
        } else {
            map.put(objArr, null);
            int length9 = objArr.length;
            for (int i = 0; i < length9; i++) {
                appendArrayValue(sb, objArr[i], map);
                if (i != length9 - 1) {
                    sb.append(", ");
                }
            }
            map.remove(objArr);
        }
        sb.append(']');
    }

    public static final Object delay(long j, Resumable completion) {
        if (j <= 0) {
            return Unit.INSTANCE;
        }
        CancellableCall call = new CancellableCall<>(intercepted(completion), 1);
        call.initCancellability();
        if (j < Long.MAX_VALUE) {
            dispatcherOf(call.context).scheduleResume(j, call);
        }
        Object objO = call.getResult();
        return objO == SuspendState.COROUTINE_SUSPENDED ? objO : Unit.INSTANCE;
    }

    public static final DelayScheduler dispatcherOf(TaskContext context) {
        int marker = Interceptor.MARKER;
        TaskContext.Element element = context.get(Interceptor.Key.INSTANCE);
        DelayScheduler scheduler = element instanceof DelayScheduler ? (DelayScheduler) element : null;
        return scheduler == null ? TagHandler.DEFAULT : scheduler;
    }

    public static final Locale getLocaleCompat(Configuration configuration) {
        String str;
        Locale locale;
        Assertions.checkArgument(configuration, "$this$getLocaleCompat");
        if (isAtLeastSdk(24)) {
            locale = configuration.getLocales().get(0);
            str = "locales.get(0)";
        } else {
            str = "locale";
            locale = configuration.locale;
        }
        Assertions.checkValue(locale, str);
        return locale;
    }

    public static final void hide(View view) {
        view.setVisibility(8);
    }

    public static final Resumable intercepted(Resumable completion) {
        Assertions.checkParam(completion, "<this>");
        InterceptableContinuation interceptable = completion instanceof InterceptableContinuation ? (InterceptableContinuation) completion : null;
        if (interceptable != null) {
            Resumable<Object> result = interceptable.intercepted();
            if (result != null) {
                completion = result;
            }
        }
        return completion;
    }

    public static final boolean isAtLeastSdk(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static final void show(View view) {
        view.setVisibility(0);
    }

    public static final int sizeOf(ArrayList arrayList) {
        Assertions.checkParam(arrayList, "arg0");
        return arrayList.size();
    }

    public static void logWarning(String str, String str2) {
        if (ConfigRegistry.settings == null ? false : ConfigRegistry.settings.failOnWarning) {
            throw new IllegalStateException(str2);
        }
        if (ConfigRegistry.getInstance().isLoggable(5)) {
            Log.w(str, str2, null);
        }
    }

    // Packs three base-40 values into two output bytes.
    public static void writeTriplet(EncoderContext encoderContext, StringBuilder sb) {
        int iCharAt = (sb.charAt(0) * 1600) + (sb.charAt(1) * 40) + sb.charAt(2) + 1;
        String str = new String(new char[]{(char) (iCharAt / 256), (char) (iCharAt % 256)});
        encoderContext.codewords.append(str);
        sb.delete(0, 3);
    }

    public static final long packRange(int start, int end) {
        if (!(start >= 0)) {
            String str = "start cannot be negative. [start: " + start + "]";
            throw new IllegalArgumentException(str.toString());
        }
        if (!(end >= 0)) {
            String str2 = "end cannot negative. [end: " + end + "]";
            throw new IllegalArgumentException(str2.toString());
        }
        TopListBandItemRenderer.Companion companion = TopListBandItemRenderer.Companion;
        return ((long) start << 32) | (end & 4294967295L);
    }

    public static final Void throwReadOnly() {
        throw new IllegalStateException("Cannot modify a state list through an iterator".toString());
    }

    public static String getStringResourceOrDefault(Context context, String str, String str2) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                Resources resources2 = context.getResources();
                int icon = context.getApplicationContext().getApplicationInfo().icon;
                int iIdentifier = resources2.getIdentifier(str, "string",
                        icon > 0 ? context.getResources().getResourcePackageName(icon) : context.getPackageName());
                if (iIdentifier > 0) {
                    return resources.getString(iIdentifier);
                }
            }
        }
        return str2;
    }

    public static SmallMap toMap(KeyedEntry[] entries) {
        SmallMap map = new SmallMap(10);
        for (KeyedEntry entry : entries) {
            map.put(entry.getKey(), entry);
        }
        return map;
    }

    public static void xor(long[] first, long[] second, long[] out) {
        out[0] = first[0] ^ second[0];
        out[1] = first[1] ^ second[1];
        out[2] = first[2] ^ second[2];
        out[3] = first[3] ^ second[3];
        out[4] = first[4] ^ second[4];
        out[5] = first[5] ^ second[5];
        out[6] = first[6] ^ second[6];
        long last = first[7];
        out[7] = second[7] ^ last;
    }

    public static void copy(long[] source, long[] target) {
        target[0] = source[0];
        target[1] = source[1];
        target[2] = source[2];
        target[3] = source[3];
        target[4] = source[4];
        target[5] = source[5];
        target[6] = source[6];
        target[7] = source[7];
    }

    @Override
    public boolean canProcess(Context context, Bitmap bitmap, float f) {
        return false;
    }

    // Appends the base-40 values for one character and returns how many were written.
    public int encodeChar(char ch, StringBuilder sb) {
        if (ch == ' ') {
            sb.append((char) 3);
            return 1;
        }
        if (ch >= '0' && ch <= '9') {
            sb.append((char) (ch - '0' + 4));
            return 1;
        }
        if (ch >= 'A' && ch <= 'Z') {
            sb.append((char) (ch - 'A' + 14));
            return 1;
        }
        if (ch < ' ') {
            sb.append((char) 0);
            sb.append(ch);
            return 2;
        }
        if (ch >= '!' && ch <= '/') {
            sb.append((char) 1);
            sb.append((char) (ch - '!'));
            return 2;
        }
        if (ch >= ':' && ch <= '@') {
            sb.append((char) 1);
            sb.append((char) (ch - ':' + 15));
            return 2;
        }
        if (ch >= '[' && ch <= '_') {
            sb.append((char) 1);
            sb.append((char) (ch - '[' + 22));
            return 2;
        }
        if (ch >= '`' && ch <= 127) {
            sb.append((char) 2);
            sb.append((char) (ch - '`'));
            return 2;
        }
        sb.append("\u0001\u001e");
        return encodeChar((char) (ch - 128), sb) + 2;
    }

    @Override
    public void encode(EncoderContext encoderContext) {
        StringBuilder sb = new StringBuilder();
        while (encoderContext.hasMoreChars()) {
            char cB = encoderContext.currentChar();
            encoderContext.position++;
            int iEncodeChar = encodeChar(cB, sb);
            int count = encoderContext.codewordCount() + ((sb.length() / 3) << 1);
            encoderContext.updateSymbolInfo(count);
            int available = encoderContext.symbolInfo.dataCapacity - count;
            if (encoderContext.hasMoreChars()) {
                if (sb.length() % 3 == 0 && ServiceLocator.lookAheadMode(encoderContext.message, encoderContext.position, getMode()) != getMode()) {
                    encoderContext.newEncoding = 0;
                    break;
                }
            } else {
                StringBuilder sb2 = new StringBuilder();
                if (sb.length() % 3 == 2 && (available < 2 || available > 2)) {
                    iEncodeChar = backtrackEncode(encoderContext, sb, sb2, iEncodeChar);
                }
                while (sb.length() % 3 == 1 && ((iEncodeChar <= 3 && available != 1) || iEncodeChar > 3)) {
                    iEncodeChar = backtrackEncode(encoderContext, sb, sb2, iEncodeChar);
                }
                break;
            }
        }
        finishEncoding(encoderContext, sb);
    }

    // Drops the last encoded character and steps back one position in the input.
    public int backtrackEncode(EncoderContext encoderContext, StringBuilder sb, StringBuilder removed, int lastCharSize) {
        int length = sb.length();
        sb.delete(length - lastCharSize, length);
        encoderContext.position--;
        int size = encodeChar(encoderContext.currentChar(), removed);
        encoderContext.symbolInfo = null;
        return size;
    }

    @Override
    public Object construct() {
        return new ArrayList();
    }

    public void finishEncoding(EncoderContext encoderContext, StringBuilder sb) {
        int count = encoderContext.codewordCount() + ((sb.length() / 3) << 1);
        int length = sb.length() % 3;
        encoderContext.updateSymbolInfo(count);
        int available = encoderContext.symbolInfo.dataCapacity - count;
        if (length == 2) {
            sb.append((char) 0);
            while (sb.length() >= 3) {
                writeTriplet(encoderContext, sb);
            }
            if (encoderContext.hasMoreChars()) {
                encoderContext.codewords.append((char) 254);
            }
        } else if (available == 1 && length == 1) {
            while (sb.length() >= 3) {
                writeTriplet(encoderContext, sb);
            }
            if (encoderContext.hasMoreChars()) {
                encoderContext.codewords.append((char) 254);
            }
            encoderContext.position--;
        } else {
            if (length != 0) {
                throw new IllegalStateException("Unexpected case. Please report!");
            }
            while (sb.length() >= 3) {
                writeTriplet(encoderContext, sb);
            }
            if (available > 0 || encoderContext.hasMoreChars()) {
                encoderContext.codewords.append((char) 254);
            }
        }
        encoderContext.newEncoding = 0;
    }

    @Override
    public Object getVersion() {
        FlagGroup group = Flags.group;
        return (int) zzox.zzc();
    }

    public int getMode() {
        return 1;
    }

    @Override
    public void onBitmapUpdated(Bitmap bitmap, Bitmap bitmap2) {
    }

    @Override
    public void release() {
    }
}
