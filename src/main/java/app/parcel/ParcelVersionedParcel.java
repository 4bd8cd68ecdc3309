/*
 * Reads and writes values on an Android Parcel in tagged fields, each framed by a size int
 * followed by a field id int. Writing a field starts with a placeholder size, which closeField
 * fills in when the next field begins, so the size covers both the header and the data. Reading
 * scans forward one header at a time from nextRead until it finds the requested id or reaches the
 * range end, and leaves the parcel at that field's data. Sub-parcels share the same Parcel and the
 * three method and class caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.util.SparseIntArray;

import collection.CacheMap;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcelBase {
    /**
     * Id of the last field header that readField read, or -1 before any has been read.
     */
    public int fieldId;
    public final Parcel parcel;
    public final int offset;
    public final String prefix;
    public final SparseIntArray positionLookup;
    public final int end;
    /**
     * Field being written, whose header position is kept in positionLookup; -1 means no field is
     * open, so closeField does nothing.
     */
    public int currentField;
    /**
     * Parcel position of the next unread field header, moved forward by each header's size.
     */
    public int nextRead;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap<String, Method>(), new CacheMap<String, Method>(), new CacheMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int position, int size, String prefix, CacheMap<String, Method> reader, CacheMap<String, Method> writer, CacheMap<String, Class> class_reader) {
        super(reader, writer, class_reader);
        this.positionLookup = new SparseIntArray();
        this.currentField = -1;
        this.nextRead = 0;
        this.fieldId = -1;
        this.parcel = parcel;
        this.offset = position;
        this.end = size;
        this.nextRead = position;
        this.prefix = prefix;
    }

    @Override
    public void setOutputField(int field) {
        // Fills in the previous field's size before this field records its own start position.
        closeField();
        this.currentField = field;
        this.positionLookup.put(field, this.parcel.dataPosition());
        // Placeholder size, which closeField overwrites.
        writeInt(0);
        writeInt(field);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int length = this.parcel.readInt();
        // -1 is what writeByteArray stores for null.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean readField(int field) {
        while (true) {
            int next = this.nextRead;
            if (next >= this.end) {
                return this.fieldId == field;
            }
            int id = this.fieldId;
            if (id == field) {
                return true;
            }
            // Stops early when the text form of the last seen id sorts after the requested one.
            // For example, last id 5 with requested 3 gives "5" > "3", so the result is false.
            // Because ids are compared as text, last id 10 with requested 3 keeps scanning.
            if (String.valueOf(id).compareTo(String.valueOf(field)) > 0) {
                return false;
            }
            // Jumps to the next header. The size read here includes the header itself, so adding
            // it to nextRead lands on the following header.
            this.parcel.setDataPosition(this.nextRead);
            int readInt = this.parcel.readInt();
            this.fieldId = this.parcel.readInt();
            this.nextRead += readInt;
        }
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return (T) this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeString(String val) {
        this.parcel.writeString(val);
    }

    @Override
    public VersionedParcelBase createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int subEnd = this.nextRead;
        // If no field has been read yet, nextRead still equals offset, so the sub-parcel runs to
        // this parcel's end instead of ending where it begins.
        if (subEnd == this.offset) {
            subEnd = this.end;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, subEnd, d_2.f(new StringBuilder(), this.prefix, "  "), this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public void closeField() {
        int current = this.currentField;
        if (current >= 0) {
            int fieldStart = this.positionLookup.get(current);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // Example: a field opened at 100 and closed at 140 gets size 40, which readField adds
            // to 100 to reach the next header at 140.
            this.parcel.writeInt(dataPosition - fieldStart);
            // Restores the write position so later writes continue after the field's data.
            this.parcel.setDataPosition(dataPosition);
        }
    }
}
