/*
 * Locates a record inside a ByteBuffer. init finds the vtable by reading a backward offset at the
 * record's position, and fieldOffset then looks up field slots in that vtable.
 */
package table;

import java.nio.ByteBuffer;

import defaults.SharedDefaults;

public class Table {

	public ByteBuffer buffer;
	public int position;

	public int vtableOffset;
	public int vtableLength;

	public Table() {
		// lazily create the shared defaults instance
		if (SharedDefaults.instance == null)
			SharedDefaults.instance = new SharedDefaults();
	}

	public int fieldOffset(int vtableFieldOffset) {
		// A slot at or beyond vtableLength reads as 0, which means absent. A table with a null
		// buffer has length 0, so every lookup on it returns 0.
		return vtableFieldOffset < vtableLength ? buffer.getShort(vtableOffset + vtableFieldOffset) : 0;
	}

	public void init(int pos, ByteBuffer buffer) {
		this.buffer = buffer;

		if (buffer != null) {
			position = pos;
			// The int at pos is subtracted from pos: for example, pos 100 holding 12 puts the
			// vtable at 88.
			int newOffset = pos - buffer.getInt(pos);
			this.vtableOffset = newOffset;
			vtableLength = this.buffer.getShort(newOffset);
		} else {
			position = 0;
			vtableOffset = 0;
			vtableLength = 0;
		}
	}
}
