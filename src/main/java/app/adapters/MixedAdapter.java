package app.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import analytics.Analytics;

// import app.collections2.ByteOutput; (library internals, see the blocks below)
import app.vintage.ui.SearchConfig;

import com.squareup.picasso.Picasso;

/* library internals, see the blocks below:
import proto.ConfigMessage;
import report.ReportJsonParser;
import storage.StorageException;
import transport.Encoding;
import transport.Transformer;
import version.LibraryVersions;
*/

import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

public final class MixedAdapter implements SearchConfig {
    public static final MixedAdapter ERROR_MAPPER = new MixedAdapter(1);
    public static final MixedAdapter CURSOR_HAS_NEXT = new MixedAdapter(2);
    public static final MixedAdapter PROTO_BYTES = new MixedAdapter(3);
    public static final MixedAdapter TARGET_SDK = new MixedAdapter(4);
    public static final MixedAdapter JSON_READER = new MixedAdapter(5);
    public static final MixedAdapter CONFIG = new MixedAdapter(6);
    public final int kind;

    public MixedAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 1 maps to CURSOR_HAS_NEXT; kind 0 has no constant here, and kinds 2 and up all go to
     * the default serializing branch.
     */
    // R8 merged Firebase datatransport / protobuf internal code here (SQLiteEventStore open timeout,
    // cursor step, config message bytes), Crashlytics report JSON parsing and Firebase library
    // version (target SDK) extraction; no app code uses them: the libraries run their own.
    /*
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Encoding encoding = TasteProfileSearchFragment.ENCODING;
                // This always throws; the wrapped cause is kept so the original error stays
                // visible.
                throw new StorageException("Timed out while trying to open db.", th);
            case 1:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default:
                ConfigMessage configMessage = (ConfigMessage) obj;
                Objects.requireNonNull(configMessage);
                try {
                    // The buffer is sized from getSerializedSize, so a full write leaves no space;
                    // any bytes left over mean the size and the write disagree.
                    byte[] bArr = new byte[configMessage.getSerializedSize()];
                    Logger logger = ByteOutput.LOGGER;
                    ByteOutput.ArrayOutput arrayOutput = new ByteOutput.ArrayOutput(bArr, 0, bArr.length);
                    configMessage.writeTo(arrayOutput);
                    if (arrayOutput.spaceLeft() == 0) {
                        return bArr;
                    }
                    throw new IllegalStateException("Did not write as much data as expected.");
                } catch (IOException e) {
                    // An IOException from writing into an array is wrapped unchecked, and the
                    // message names the target as a byte array.
                    throw new RuntimeException(configMessage.errorMessage("byte array"), e);
                }
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        return ReportJsonParser.parseItem(jsonReader);
    }

    @Override
    public String extract(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // Gives an empty string when there is no ApplicationInfo, so callers never receive null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
    */

    @Override
    public void onVintageClicked(long vintageId) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Winery-Sponsorship", "Action", "Open vintage");
    }
}
