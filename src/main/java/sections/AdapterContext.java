package sections;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link SectionHost} whose sections are keyed by an enum: each list position belongs to one
 * key (getSectionForPosition), a view type is that key's ordinal (getSectionType maps it back),
 * and the section registered under the key in {@link #sections} makes and binds the row. A key may
 * stand at several positions (headers, show-all rows): its section is then asked for its n-th row.
 */
public abstract class AdapterContext<K extends Enum> extends SectionHost {
    public final Map<K, SectionAdapter> sections = new HashMap<>();

    /** The key whose ordinal is this view type. */
    public abstract Enum getSectionType(int viewType);

    /** The key of the row at this list position. */
    public abstract Enum getSectionForPosition(int position);

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionAdapter section : sections.values()) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionForPosition(position).ordinal();
    }

    @Override
    public SectionAdapter getSection(int viewType) {
        return sections.get(getSectionType(viewType));
    }

    @Override
    public int getPositionInSection(int position) {
        SectionAdapter section = sections.get(getSectionForPosition(position));
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (sections.get(getSectionForPosition(i)) == section) {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getGlobalPosition(SectionAdapter section, int positionInSection) {
        int index = 0;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (sections.get(getSectionForPosition(i)) == section) {
                if (index == positionInSection) {
                    return i;
                }
                index++;
            }
        }
        return count;
    }
}
