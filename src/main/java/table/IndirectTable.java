/*
 * Reads field slot 6, follows the relative int offset stored there, and returns the int it points
 * to, or 0 when the field is absent.
 */
package table;

public final class IndirectTable extends Table {

	public int readIndirectInt() {
		int o = fieldOffset(6);
		if (o != 0) {
			int position = o + this.position;
			int offsetBeginning = buffer.getInt(position) + position;

			return buffer.getInt(offsetBeginning);
		}
		return 0;
	}
}
