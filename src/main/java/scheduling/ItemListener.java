/*
 * Callback for actions on entries and for toggles, each given the entry's position.
 */
package scheduling;

import entries.Entry;

public interface ItemListener {

    void onEntryAction(Entry entry, int position);

    void onEntryToggled(Entry entry, int position, boolean toggled);
}
