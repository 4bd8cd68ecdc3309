/*
 * Supplies section headers for the taste profile search list by reading the adapter's shared
 * cursor. The type in column 1 of each row maps to a kind, and the kind picks a title string and
 * an icon. A row starts a section when it is row 0 or its title differs from the title of the row
 * before. Titles depend on whether the adapter shows the full list or only popular entries.
 * getSectionTitle and getSectionIcon move the cursor to the requested row and then back to where
 * it was.
 */
package app.market.handlers;

import android.database.Cursor;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteProfileSearchActivity;

import decoration.SectionHeaderDecoration;

public class TasteProfileSearchSectionHelper implements SectionHeaderDecoration.Callbacks {
    public final TasteProfileSearchActivity activity;

    @Override
    public boolean isSectionStart(int position) {
        // Position -1 means no row, so it never starts a section.
        if (position == -1) {
            return false;
        }
        Cursor cursor = this.activity.adapter.cursor;
        int origPos = cursor.getPosition();
        cursor.moveToPosition(position);
        String label = getLabel(cursor);
        String previousLabel;
        // Titles are compared rather than raw types, so an unknown type and WINE_STYLE, which
        // share the styles title, fall into one section.
        if (!cursor.isFirst()) {
            cursor.moveToPrevious();
            previousLabel = getLabel(cursor);
            cursor.moveToPosition(origPos);
        } else {
            previousLabel = label;
        }
        // Example: row types GRAPE, GRAPE, REGION give true, false, true, because row 2's region
        // title differs from row 1's grape title.
        if (position == 0 || !label.equals(previousLabel)) {
            return true;
        }
        return false;
    }

    @Override
    public CharSequence getSectionTitle(int position) {
        if (position == -1) {
            // Position -1 gets an empty title, and the cursor is not touched.
            return "";
        }
        Cursor cursor = this.activity.adapter.cursor;
        int origPos = cursor.getPosition();
        cursor.moveToPosition(position);
        String label = getLabel(cursor);
        cursor.moveToPosition(origPos);
        return label;
    }

    public int getSectionIcon(int position) {
        if (position == -1) {
            // For position -1, 0 is returned instead of a drawable resource id.
            return 0;
        }
        int drawable;
        Cursor cursor = this.activity.adapter.cursor;
        int origPos = cursor.getPosition();
        cursor.moveToPosition(position);
        // The type name in column 1 must not be null, since hashCode is called on it next.
        String type = cursor.getString(1);
        int kind = -1;
        // The hash is matched first and then confirmed with equals, mapping REGION to 3,
        // WINE_STYLE to 0 and GRAPE to 2; any other string, even one with a colliding hash, keeps
        // kind -1.
        switch (type.hashCode()) {
            case -1881466124:
                if (type.equals("REGION")) {
                    kind = 3;
                    break;
                }
                break;
            case -604486181:
                if (type.equals("WINE_STYLE")) {
                    kind = 0;
                    break;
                }
                break;
            case 68077867:
                if (type.equals("GRAPE")) {
                    kind = 2;
                    break;
                }
                break;
        }
        // Kinds 0 and 1 and unknown types share the category icon; grapes and regions each get
        // their own icon.
        switch (kind) {
            case 0:
                drawable = R.drawable.ic_category_fill_16;
                break;
            case 1:
                drawable = R.drawable.ic_category_fill_16;
                break;
            case 2:
                drawable = R.drawable.ic_grape_fill_16;
                break;
            case 3:
                drawable = R.drawable.ic_location_fill_16;
                break;
            default:
                drawable = R.drawable.ic_category_fill_16;
                break;
        }
        cursor.moveToPosition(origPos);
        return drawable;
    }

    public final String getLabel(Cursor cursor) {
        int label;
        String type = cursor.getString(1);
        // fullList chooses between the full-list and the popular titles: for example, GRAPE gives
        // Grapes when it is true and popular_grapes when it is false.
        boolean fullList = this.activity.adapter.fullList;
        int kind = -1;
        switch (type.hashCode()) {
            case -1881466124:
                if (type.equals("REGION")) {
                    kind = 3;
                    break;
                }
                break;
            case -604486181:
                if (type.equals("WINE_STYLE")) {
                    kind = 0;
                    break;
                }
                break;
            case 68077867:
                if (type.equals("GRAPE")) {
                    kind = 2;
                    break;
                }
                break;
        }
        switch (kind) {
            case 0:
                if (fullList) {
                    label = R.string.styles;
                    break;
                }
                label = R.string.popular_styles;
                break;
            case 1:
                if (fullList) {
                    label = R.string.styles;
                    break;
                }
                label = R.string.popular_styles;
                break;
            case 2:
                if (fullList) {
                    label = R.string.Grapes;
                    break;
                }
                label = R.string.popular_grapes;
                break;
            case 3:
                if (fullList) {
                    label = R.string.regions;
                    break;
                }
                label = R.string.popular_regions;
                break;
            default:
                if (fullList) {
                    label = R.string.styles;
                    break;
                }
                label = R.string.popular_styles;
                break;
        }
        // The string resource is resolved through the activity, so the title comes out in the
        // activity's current language.
        return this.activity.getString(label);
    }

    public TasteProfileSearchSectionHelper(TasteProfileSearchActivity activity) {
        this.activity = activity;
    }
}
