/*
 * Builds a country picker list. In wine mode it shows a top wine-producing countries section
 * followed by an all countries section, and each item carries the preselected name from
 * "arg_country". In the other mode it lists every country from the database sorted by name,
 * grouped under first-letter headers by populateAdapter. When the needed query returns nothing, a
 * background task (CountryListTask or CountryLoadTask) is given this fragment to fill the list
 * later. That task is kept in loadTask so onDestroy can cancel it. The chosen country goes to the
 * host activity, which must implement CountryPickerListener.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import crash.CrashReporter;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;

import app.feed.CountryRepository;

import app.dialog.CountryListTask;
import app.dialog.CountryLoadTask;

import app.callbacks.CountryPickerListener;

import app.wine.list.CountryAdapter;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import app.list.items.CountryHeaderItem;
import app.list.items.CountryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

public class SelectCountryDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Backs the dialog list; the direct fill and populateAdapter both replace its contents through
     * clear followed by addAll.
     */
    public CountryAdapter adapter;

    /**
     * isForWine selects the two-section wine layout; country is the name that each wine-mode item
     * receives as defaultCountryName.
     */
    public static SelectCountryDialogFragment newInstance(boolean isForWine, String country){
        SelectCountryDialogFragment fragment =new SelectCountryDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_is_for_wine", isForWine);
        args.putString("arg_country", country);
        fragment.setArguments(args);
        return fragment;
    }

    public static final int DEFAULT_ID = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CrashReporter.getInstance().log("SelectCountryDialogFragment");
        FragmentActivity activity = getActivity();
        // Created before any loading starts, so a background task started below already has an
        // adapter to fill.
        adapter = new CountryAdapter(activity, getArguments().getBoolean("arg_is_for_wine"));

        if (getArguments().getBoolean("arg_is_for_wine")) {
            List<Country> topCountries = CountryRepository.findTopCountriesByWineCount();

            // With no top countries cached, the list starts empty and is filled by
            // CountryListTask.
            if (topCountries.isEmpty()) {
                CountryListTask task = new CountryListTask(this);
                loadTask = task;
                task.execute();
            } else {
                // A raw list, because it mixes CountryHeaderItem and CountryItem rows.
                List items = new ArrayList<>();
                items.add(new CountryHeaderItem(getActivity(), getString(R.string.top_wine_producing_countries).toUpperCase(Locale.ENGLISH)));

                for (Country country : topCountries) {
                    CountryItem item = new CountryItem(getActivity(), country);
                    item.defaultCountryName = getArguments().getString("arg_country");
                    items.add(item);
                }

                // The second section comes from a separate repository query and is appended after
                // its own header.
                List<Country> allCountries = CountryRepository.findTopCountries();

                items.add(new CountryHeaderItem(getActivity(), getResources().getString(R.string.all_countries).toUpperCase(Locale.ENGLISH)));
                for (Country country : allCountries) {
                    CountryItem item = new CountryItem(getActivity(), country);
                    item.defaultCountryName = getArguments().getString("arg_country");
                    items.add(item);
                }
                adapter.clear();
                adapter.addAll(items);
            }
        } else {
            // The ascending order by name is what populateAdapter's grouping relies on, because a
            // header is added only the first time a letter is seen.
            QueryBuilder<Country> qb = DatabaseHelper.getCountryDao2().queryBuilder();
            qb.orderAsc(CountryDao.Properties.Name);
            List<Country> countries = qb.list();

            if (countries.isEmpty()) {
                CountryLoadTask task = new CountryLoadTask(this);
                loadTask = task;
                task.execute();
            } else {
                populateAdapter(countries);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.please_select_country);
        builder.setAdapter(adapter, this);
        builder.setNegativeButton(R.string.cancel, this);

        final AlertDialog dialog = builder.create();
        // The list view's fast scroll is enabled in onShow, after the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getListView().setFastScrollEnabled(true);
            }
        });
        return dialog;
    }

    /**
     * Holds whichever loader was started, so onDestroy can cancel it; cancel(true) may also
     * interrupt a running task.
     */
    public AsyncTask<Void, Void, Void> loadTask;

    /**
     * Groups countries by the first character of the name, taken as is. For example, Argentina,
     * Australia, Brazil becomes header "A", Argentina, Australia, header "B", Brazil. Input that
     * is not sorted by name can put a country under an earlier header of another letter. Lowercase
     * and uppercase first letters give separate headers.
     */
    public final void populateAdapter(List<Country> countries) {
        List items = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            country.getCode();
            String header = "" + country.getName().charAt(0);

            // headers grows with each distinct first character, so this lookup is a linear scan
            // over the letters seen so far.
            if (headers.contains(header)) {
                items.add(new CountryItem(getActivity(), country));
            } else {
                headers.add(header);
                items.add(new CountryHeaderItem(getActivity(), header));
                items.add(new CountryItem(getActivity(), country));
            }
        }
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses before handling the choice; the Cancel button returns without notifying
        // anyone.
        dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }

        // which is the adapter position of the tapped row, and header rows are counted in it.
        Country country = ((CountryItem) adapter.getItem(which)).country;

        // The cast throws ClassCastException if the host activity does not implement
        // CountryPickerListener.
        CountryPickerListener listener = (CountryPickerListener) getActivity();
        listener.onCountrySelected(country);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
