/*
 * Expands one of the two capped place lists when a "show all" label is tapped. Position 1, or any
 * position once the offline list is already expanded, expands the ONLINE PlaceListAdapter.
 * Position 0 while the offline list is still capped expands the OFFLINE NearbyPlacesAdapter.
 * Expanding sets showAllPlaces, announces the rows beyond the first three, and removes the label
 * from the ShowAllAdapter's map and from the host.
 */
package app.places;

import android.view.View;

import sections.AdapterContext;
import sections.SectionHost;

public class ShowAllClickListener implements View.OnClickListener {

    public final int position;
    public final ShowAllAdapter.ShowAllListener listener;

    public ShowAllClickListener(ShowAllAdapter.ShowAllViewHolder holder, ShowAllAdapter.ShowAllListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int adjustedPosition = position;
        // The listener must be a ScannedAtAdapter2, whose sections must hold a NearbyPlacesAdapter
        // under OFFLINE, a PlaceListAdapter under ONLINE and a ShowAllAdapter under SHOW_ALL.
        AdapterContext adapterContext = (ScannedAtAdapter2) listener;
        ScannedAtAdapter.ScannedAtSection showAllSection = ScannedAtAdapter.ScannedAtSection.SHOW_ALL;
        ScannedAtAdapter.ScannedAtSection offlineSection = ScannedAtAdapter.ScannedAtSection.OFFLINE;
        boolean offlineExpanded = ((NearbyPlacesAdapter) adapterContext.sections.get(offlineSection)).showAllPlaces;
        // For example, position 0 with the offline list capped expands offline, position 1 expands
        // online, and position 2 with the offline list capped does nothing.
        if (adjustedPosition != 1 && !offlineExpanded) {
            if (adjustedPosition == 0) {
                // Expand the nearby places beyond the first three
                NearbyPlacesAdapter section = (NearbyPlacesAdapter) adapterContext.sections.get(offlineSection);
                section.showAllPlaces = true;
                // Rows from index 3 onward are announced; seven places insert 4 rows, so the list
                // is expected to hold more than three.
                int size = section.places.size() - 3;
                section.sectionHost.notifySectionItemRangeInserted(section, 3, size);
                ShowAllAdapter showAllAdapter = (ShowAllAdapter) adapterContext.sections.get(showAllSection);
                // Removes by key 0, the offline label, through Map.remove(Object).
                showAllAdapter.positionLabels.remove(Integer.valueOf(0));
                SectionHost sectionHost = showAllAdapter.sectionHost;
                sectionHost.notifyItemRemoved(sectionHost.getGlobalPosition(showAllAdapter, 0));
            }
        } else {
            // Expand the online places beyond the first three
            PlaceListAdapter section = (PlaceListAdapter) adapterContext.sections.get(ScannedAtAdapter.ScannedAtSection.ONLINE);
            section.showAllPlaces = true;
            int size = section.places.size() - 3;
            section.sectionHost.notifySectionItemRangeInserted(section, 3, size);
            ShowAllAdapter showAllAdapter = (ShowAllAdapter) adapterContext.sections.get(showAllSection);
            showAllAdapter.positionLabels.remove(Integer.valueOf(1));
            SectionHost sectionHost = showAllAdapter.sectionHost;
            // Once the offline label is gone, the online label sits at local 0; otherwise it is
            // still at 1.
            sectionHost.notifyItemRemoved(sectionHost.getGlobalPosition(showAllAdapter, offlineExpanded ? 0 : 1));
        }
    }
}
