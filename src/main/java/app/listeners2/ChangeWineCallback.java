/*
 * Turns the server's list of wines into type sections for a change-wine list and shows it, or
 * shows an offline panel on failure. Wines are grouped by type in first-seen order, and the
 * section for the type of the wine being changed is moved to the front. Each section gets its own
 * adapter, and all of them are added to one sectioned adapter. Network failures and unsuccessful
 * responses both hide the progress bar and show the offline panel, differing only in their
 * messages.
 */
package app.listeners2;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.restmanager.vivinomodels.WineBackend;

import app.ui.wine.WineTypeUtils;
import app.wine.list.SearchWineAdapter;
import app.wine.list.SectionedAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public class ChangeWineCallback implements Callback<List<WineBackend>> {
    public final WineListForChangeWine activity;

    public ChangeWineCallback(WineListForChangeWine activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<List<WineBackend>> call, Throwable throwable) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.offlineScreen.setVisibility(View.VISIBLE);
        this.activity.txtErrorMessage.setText(this.activity.getString(R.string.no_internet_connection));
        this.activity.txtTryAgain.setText(this.activity.getString(R.string.try_again_when_you_are_online));
    }

    @Override
    public void onResponse(Call<List<WineBackend>> call, Response<List<WineBackend>> response) {
        if (response.isSuccessful()) {
            List<WineBackend> wineBackends = response.body();
            if (wineBackends != null) {
                // Insertion order keeps the sections in the order their first wine appears in the
                // response.
                LinkedHashMap<WineType, List<SearchWines>> winesGroupedByType = new LinkedHashMap<>();
                for (WineBackend wineBackend : wineBackends) {
                    // Wines without a type are dropped, since they cannot be placed in a section.
                    if (wineBackend.getType_id() != null) {
                        SearchWines searchWine = new SearchWines();
                        searchWine.wine_id = wineBackend.getId();
                        // A missing winery gives an empty name and a missing image chain gives a
                        // null label, so partial records still produce a row.
                        searchWine.winery_name = wineBackend.winery != null ? wineBackend.winery.getName() : "";
                        searchWine.wine_type = wineBackend.getType_id();
                        searchWine.wine_name = wineBackend.getName();
                        searchWine.wine_label = wineBackend.image != null && wineBackend.image.variations != null ? wineBackend.image.variations.medium : null;
                        // A list is created only when its type is first seen, so every list in the
                        // map holds at least one wine.
                        if (!winesGroupedByType.containsKey(wineBackend.getType_id())) {
                            winesGroupedByType.put(wineBackend.getType_id(), new ArrayList<SearchWines>());
                        }
                        winesGroupedByType.get(wineBackend.getType_id()).add(searchWine);
                    }
                }
                this.activity.searchAdapter = new SectionedAdapter(this.activity);
                WineType typeId = null;
                // The current type comes from the user's vintage if that chain is complete, else
                // from the label scan. If neither chain is complete it stays null and no section
                // is moved.
                if (this.activity.userVintage != null && this.activity.userVintage.getLocal_vintage() != null && this.activity.userVintage.getLocal_vintage().getLocal_wine() != null) {
                    typeId = this.activity.userVintage.getLocal_vintage().getLocal_wine().getType_id();
                } else if (this.activity.labelScan != null && this.activity.labelScan.getVintage() != null && this.activity.labelScan.getVintage().getLocal_wine() != null) {
                    typeId = this.activity.labelScan.getVintage().getLocal_wine().getType_id();
                }
                // The section matching the current wine's type goes first.
                for (Map.Entry<WineType, List<SearchWines>> entry : winesGroupedByType.entrySet()) {
                    // Example: response types red, white, red, sparkling with current type white
                    // give the sections white, red, sparkling.
                    if (entry.getKey() == typeId) {
                        this.activity.wineEntries.add(0, entry);
                    } else {
                        this.activity.wineEntries.add(entry);
                    }
                }
                for (Map.Entry<WineType, List<SearchWines>> entry : this.activity.wineEntries) {
                    // get(0) has an element to return because each grouped list is non-empty; the
                    // first wine's winery name is passed to the section adapter.
                    this.activity.wineListAdapter = new SearchWineAdapter(this.activity, R.layout.changewinelist_item, entry.getValue(), entry.getKey(), entry.getValue().get(0).winery_name);
                    this.activity.searchAdapter.addSection(String.format(this.activity.getString(R.string.from_same_winery_caps), new Object[]{WineTypeUtils.getWineTypeName(entry.getKey(), CoreApplication.instance).toUpperCase()}), this.activity.wineListAdapter);
                }
            }
            this.activity.wineListView.setAdapter(this.activity.searchAdapter);
            this.activity.offlineScreen.setVisibility(View.GONE);
            this.activity.progressBar.setVisibility(View.GONE);
        } else {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.offlineScreen.setVisibility(View.VISIBLE);
            int code = response.raw().code();
            // Server errors 500 and 503 get the connectivity title and description; any other
            // unsuccessful code falls through to the no-internet wording.
            if (code == 500 || code == 503) {
                this.activity.txtErrorMessage.setText(this.activity.getString(R.string.networkconnectivity_title));
                this.activity.txtTryAgain.setText(this.activity.getString(R.string.networkconnectivity_desc));
                return;
            }
            this.activity.txtErrorMessage.setText(this.activity.getString(R.string.no_internet_connection));
            this.activity.txtTryAgain.setText(this.activity.getString(R.string.try_again_when_you_are_online));
        }
    }
}
