package app.adapters;

import android.database.Cursor;
// import android.support.v4.media.e_2; (library internals, see the block below)
import android.util.Base64;
import android.util.JsonReader;

import app.checkout.payments.PaymentMethod2;

/* library internals, see the block below:
import encoding.JsonEncoder;
import events.EventContext;
import events.EventContextImpl;
import priority.Priorities;
import report.ReportJsonParser;
import report.model.FileEntry;
import transport.Encoding;
*/

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Each shared instance picks one behaviour through its kind; the switches below branch on that
 * value, so a new constant needs a matching case.
 */
public final class DbRowMapper implements PaymentMethod2.AddressCallback {
    public static final DbRowMapper EVENTS = new DbRowMapper(0);
    public static final DbRowMapper FIRST_ID = new DbRowMapper(1);
    public static final DbRowMapper BLOBS = new DbRowMapper(2);
    public static final DbRowMapper FILE_ENTRY = new DbRowMapper(3);
    public static final DbRowMapper FILE_CONTENTS = new DbRowMapper(4);
    public static final DbRowMapper FILE_NAMES = new DbRowMapper(5);
    public final int kind;

    public DbRowMapper(int kind) {
        this.kind = kind;
    }

    // R8 merged Firebase datatransport (event store rows: events, first id, joined blobs) and
    // Crashlytics report JSON (file entry) internal code here; no app code uses it: the libraries
    // run their own.
    /*
    @Override
    public Object apply(Object obj) {
        Object obj2 = null;
        // Kind 0 reads events, kind 1 reads a single id, and every other kind, from 2 upward,
        // falls to the default and joins blobs.
        switch (this.kind) {
            case 0:
                Cursor cursor = (Cursor) obj;
                Encoding encoding = TasteProfileSearchFragment.ENCODING;
                ArrayList arrayList = new ArrayList();
                // Columns are read by position: 1 is the name, 2 the priority value and 3 the
                // extras as Base64 text, so the query's column order must not change.
                while (cursor.moveToNext()) {
                    EventContext.Builder builder = EventContext.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(Priorities.fromValue(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // A null column leaves extras null rather than decoding an empty string.
                    byte[] extras = string == null ? null : Base64.decode(string, 0);
                    EventContextImpl.Builder implBuilder = (EventContextImpl.Builder) builder;
                    implBuilder.extras = extras;
                    arrayList.add(implBuilder.build());
                }
                return arrayList;
            case 1:
                Cursor cursor2 = (Cursor) obj;
                Encoding encoding2 = TasteProfileSearchFragment.ENCODING;
                // Only the first row is read; with no rows the result is null, not zero.
                if (cursor2.moveToNext()) {
                    obj2 = Long.valueOf(cursor2.getLong(0));
                }
                return obj2;
            default:
                Cursor cursor3 = (Cursor) obj;
                Encoding encoding3 = TasteProfileSearchFragment.ENCODING;
                ArrayList arrayList2 = new ArrayList();
                int i = 0;
                // First pass sums the lengths so the output can be sized exactly; for example
                // blobs of 3 and 5 bytes give an 8-byte array.
                while (cursor3.moveToNext()) {
                    byte[] blob = cursor3.getBlob(0);
                    arrayList2.add(blob);
                    i += blob.length;
                }
                // join all blobs into one array
                byte[] bArr = new byte[i];
                int i2 = 0;
                // Second pass copies each blob at the running offset i2, keeping row order; with
                // no rows the result is an empty array.
                for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                    byte[] bArr2 = (byte[]) arrayList2.get(i3);
                    System.arraycopy(bArr2, 0, bArr, i2, bArr2.length);
                    i2 += bArr2.length;
                }
                return bArr;
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        String str;
        JsonEncoder encoder = ReportJsonParser.ENCODER;
        jsonReader.beginObject();
        String str2 = null;
        byte[] bArr = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                str2 = jsonReader.nextString();
                Objects.requireNonNull(str2, "Null filename");
            } else if (nextName.equals("contents")) {
                // Flag 2 decodes Base64 without line wraps.
                bArr = Base64.decode(jsonReader.nextString(), 2);
                Objects.requireNonNull(bArr, "Null contents");
            } else {
                // Unknown keys are skipped so that extra fields do not break parsing.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Every missing key is named in the message, for example " filename contents" when both
        // are absent.
        if (str2 == null) {
            str = " filename";
        } else {
            str = "";
        }
        if (bArr == null) {
            str = e_2.c(str, " contents");
        }
        if (str.isEmpty()) {
            return new FileEntry(str2, bArr, null);
        }
        throw new IllegalStateException(e_2.c("Missing required properties:", str));
    }
    */

    @Override
    public void onAddressResolved(PaymentMethod2 paymentMethod2, boolean success) {
    }
}
