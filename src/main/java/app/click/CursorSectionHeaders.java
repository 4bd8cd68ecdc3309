/*
 * Supplies section headers for the wine list from the SECTION column of the owner adapter's
 * cursor, so consecutive rows with the same capitalized text form one section. isSectionStart and
 * getSectionTitle move that shared cursor to the asked row and back.
 */
package app.click;

import android.database.Cursor;
import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import decoration.SectionHeaderDecoration;

public class CursorSectionHeaders implements SectionHeaderDecoration.Callbacks {
    public final MyWinesFragment owner;

    public CursorSectionHeaders(MyWinesFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int getHeaderId(int i) {
        // Every row reports header id 0.
        return 0;
    }

    @Override
    public boolean isSectionStart(int i) {
        // -1 is not a row, so it never starts a section.
        if (i == -1) {
            return false;
        }
        Cursor cursor = this.owner.adapter.cursor;
        // Saved so the shared cursor can be moved back after reading.
        int position = cursor.getPosition();
        cursor.moveToPosition(i);
        UserVintageUnified.CustomColumns customColumns = UserVintageUnified.CustomColumns.SECTION;
        String label = capitalize(cursor.getString(cursor.getColumnIndex(customColumns.name())));
        int i1 = MyWinesFragment.defaultPosition;
        String previous;
        if (!cursor.isFirst()) {
            cursor.moveToPrevious();
            previous = cursor.getString(cursor.getColumnIndex(customColumns.name()));
            cursor.moveToPosition(position);
        } else {
            // With no previous row the label is compared with itself; i == 0 still marks the
            // start.
            previous = label;
        }
        // Both labels are capitalized, so rows red, Red, white start sections at 0 and 2.
        String previousLabel = capitalize(previous);
        // A section starts where the label differs from the previous row's label.
        return i == 0 || label == null || !label.equals(previousLabel);
    }

    @Override
    public CharSequence getSectionTitle(int i) {
        int i1 = MyWinesFragment.defaultPosition;
        if (i == -1) {
            return "";
        }
        Cursor cursor = this.owner.adapter.cursor;
        int position = cursor.getPosition();
        cursor.moveToPosition(i);
        String section = cursor.getString(cursor.getColumnIndex(UserVintageUnified.CustomColumns.SECTION.name()));
        cursor.moveToPosition(position);
        return capitalize(section);
    }

    /**
     * Uppercases only the first character: "white" becomes "White", "a" becomes "A", and null or
     * empty becomes "".
     */
    public final String capitalize(String text) {
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            StringBuilder sb = new StringBuilder();
            sb.append(text.substring(0, 1).toUpperCase());
            if (text.length() > 1) {
                result = text.substring(1);
            }
            sb.append(result);
            result = sb.toString();
        }
        return result;
    }
}
