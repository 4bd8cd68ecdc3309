/*
 * Handles taps on the rows of the nearby places list on the wine-list scanning screen and keeps
 * the selection, the location label and the footers in step. A tap is matched against the screen's
 * own views by id or tag. The preview row forwards to the use button, the header is ignored, the
 * show-more footer reveals the full list, the not-listed footer clears the selection, and any
 * other row selects the place it shows. All state lives on the activity; the listener only reads
 * and writes its fields.
 */
package app.listeners2;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.wine.list.NearbyPlacesAdapter;
import com.soltator.activities.ScanningWineListImageActivity2;

import soltator.web.app.R;

public class NearbyPlaceClickListener implements AdapterView.OnItemClickListener {
    public final ScanningWineListImageActivity2 activity;

    public NearbyPlaceClickListener(ScanningWineListImageActivity2 scanningWineListImageActivity2) {
        this.activity = scanningWineListImageActivity2;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Checked by tag before the id checks and without returning, so a not-listed footer found
        // this way also runs through the branches below.
        if ("notListFooterView".equals(view.getTag(R.layout.scanning_activity_nearby_places_not_listed_footerview))) {
            ((ImageView) this.activity.notListedFooter.findViewById(R.id.imgCheckMark)).setVisibility(View.VISIBLE);
            this.activity.atLocationNameText.setVisibility(View.INVISIBLE);
            ScanningWineListImageActivity2 scanningWineListImageActivity2 = this.activity;
            // -1 means no row is selected in the adapter.
            scanningWineListImageActivity2.placesAdapter.selectedPosition = -1;
            scanningWineListImageActivity2.selectedPlace = null;
            scanningWineListImageActivity2.resultsListView.smoothScrollToPosition(0);
        }
        // The preview row acts as a shortcut for the use button.
        if (view.getId() == this.activity.previewLayout.getId()) {
            this.activity.useButton.performClick();
            return;
        }
        // In the about flow only the cases above react to a tap.
        if (!this.activity.isAboutFlow()) {
            if (view.getId() != this.activity.nearbyPlacesHeader.getId()) {
                // The check mark is hidden for every other row first and shown again below only
                // when the not-listed footer was tapped.
                ImageView imageView = (ImageView) this.activity.notListedFooter.findViewById(R.id.imgCheckMark);
                imageView.setVisibility(View.GONE);
                if (view.getId() == this.activity.showMoreFooter.getId()) {
                    ScanningWineListImageActivity2 scanningWineListImageActivity22 = this.activity;
                    // The adapter gets the full nearby list only when there is one; the footer is
                    // hidden either way.
                    if (scanningWineListImageActivity22.nearbyPlaces != null && !scanningWineListImageActivity22.nearbyPlaces.isEmpty()) {
                        ScanningWineListImageActivity2 scanningWineListImageActivity23 = this.activity;
                        NearbyPlacesAdapter nearbyPlacesAdapter = scanningWineListImageActivity23.placesAdapter;
                        nearbyPlacesAdapter.places = scanningWineListImageActivity23.nearbyPlaces;
                        nearbyPlacesAdapter.notifyDataSetChanged();
                    }
                    this.activity.showMoreFooter.setVisibility(View.GONE);
                } else {
                    // Choosing a row, or opting out, hides the header and the powered-by footer.
                    this.activity.nearbyPlacesHeader.setVisibility(View.GONE);
                    this.activity.poweredByFooter.setVisibility(View.GONE);
                    if (view.getId() == this.activity.notListedFooter.getId()) {
                        imageView.setVisibility(View.VISIBLE);
                        this.activity.atLocationNameText.setVisibility(View.INVISIBLE);
                        ScanningWineListImageActivity2 scanningWineListImageActivity24 = this.activity;
                        scanningWineListImageActivity24.placesAdapter.selectedPosition = -1;
                        scanningWineListImageActivity24.selectedPlace = null;
                    } else {
                        this.activity.atLocationNameText.setVisibility(View.VISIBLE);
                        ScanningWineListImageActivity2 scanningWineListImageActivity25 = this.activity;
                        TextView textView = scanningWineListImageActivity25.atLocationNameText;
                        String string = scanningWineListImageActivity25.getString(R.string.at_the_location_name_change);
                        Object[] objArr = new Object[1];
                        // Positions are offset by 2 for the rows ahead of the places, so position - 2 is
                        // the index into nearbyPlaces; position 2 picks the first place.
                        objArr[0] = this.activity.nearbyPlaces.get(position - 2).getName();
                        // The place name is formatted into the string resource and the result is
                        // rendered as HTML.
                        textView.setText(Html.fromHtml(String.format(string, objArr)));
                        ScanningWineListImageActivity2 scanningWineListImageActivity26 = this.activity;
                        scanningWineListImageActivity26.selectedPlace = scanningWineListImageActivity26.nearbyPlaces.get(position - 2);
                        NearbyPlacesAdapter nearbyPlacesAdapter2 = this.activity.placesAdapter;
                        nearbyPlacesAdapter2.selectedPosition = position - 2;
                    }
                    // Redraws the list so the new selected position, or no selection, is shown.
                    this.activity.placesAdapter.notifyDataSetChanged();
                    // Posted to the list so the scroll to the top runs after this handler returns
                    // and the data change is applied.
                    this.activity.resultsListView.post(new Runnable() {
                        @Override
                        public void run() {
                            NearbyPlaceClickListener.this.activity.resultsListView.smoothScrollToPosition(0);
                        }
                    });
                }
            }
        }
    }
}
