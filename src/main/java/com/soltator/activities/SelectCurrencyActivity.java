/*
 * Lists currencies for picking, grouped by first letter, and marks the code passed in by the
 * caller. onCreate reads the "CurrencyCode" extra and falls back to a string resource when it is
 * empty or missing. loadCurrencies then builds the list from the currency table in the database.
 * When no stored code is recognised, it queues a network request with CurrencyLoadCallback and
 * shows nothing yet. Taps go to CurrencyItemClickListener, and both finish and the home button
 * close with a left/right slide.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import app.wine.list.CurrencyAdapter;
import app.wine.list.SectionedAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DbCurrency;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import app.network2.SessionManager;

import app.listeners2.CurrencyItemClickListener;
import app.listeners2.CurrencyLoadCallback;

import app.feed.CurrencyNameComparator;
import app.feed.ProfileUtils;

import soltator.web.app.R;

public class SelectCurrencyActivity extends BaseFragmentActivity {
	public static final int DEFAULT_POSITION = 0;
	public ListView listView;
	public ArrayList<Currency> currencies;
	public String selectedCode;
	public SectionedAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_currency);
		selectedCode  = getIntent().getStringExtra("CurrencyCode");
		if (TextUtils.isEmpty(selectedCode)) {
			// The fallback keeps selectedCode non-empty, so every section adapter always receives
			// some code.
			selectedCode = getString(R.string.required);
		}
		currencies = new ArrayList<>();
		listView = (ListView) findViewById(R.id.listViewSelectCurrency);
		listView.setOnItemClickListener(new CurrencyItemClickListener(this));
		loadCurrencies();

		// Action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		ViewUtils.setActionBarTypeface(this);
	}

	@Override
	public void finish() {
		super.finish();
		String deviceInfo = ProfileUtils.deviceInfo;
		// Called right after super.finish, so this pair of animations replaces the default exit
		// transition.
		this.overridePendingTransition(
			R.anim.in_from_left_animation,
			R.anim.out_from_right_animation);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	

	public final void loadCurrencies() {
		final Locale locale = CoreApplication.locale;
		ArrayList<Currency> allCurrencies = new ArrayList<>();
		for (DbCurrency currency : DatabaseHelper.getDbCurrencyDao2().loadAll()) {
			// Currency.getInstance throws IllegalArgumentException for a code it does not know,
			// and such a currency is left out of the list.
			try {
				allCurrencies.add(Currency.getInstance(currency.getCode().toString()));
			} catch (IllegalArgumentException e) {
				// Unrecognised code: leave it out.
			}
		}

		// Sorting happens before grouping, so each section keeps its currencies in the order given
		// by CurrencyNameComparator for the app locale.
		Collections.sort(allCurrencies, new CurrencyNameComparator(locale));

		currencies = allCurrencies;

		// The size is zero when the table is empty or none of its codes is recognised. In that
		// case no adapter is set, and the currencies are requested from the API instead.
		if (currencies.size() > 0) {
			adapter = new SectionedAdapter(this);
			adapter.textSize = 16;
			// Group currencies into sections by the first letter of their name
			Map<String, ArrayList<Currency>> dic = new TreeMap<>();
			for (Currency currency : currencies)
			{
				String sectionTitle = String.valueOf(currency.getDisplayName().charAt(0)).toUpperCase();
				if(dic.containsKey(sectionTitle)) {
					dic.get(sectionTitle).add(currency);
				}
				else {
					ArrayList<Currency> l = new ArrayList<>();
					l.add(currency);
					dic.put(sectionTitle, l);
				}
			}

			for(Map.Entry<String, ArrayList<Currency>> e : dic.entrySet())
			{
				CurrencyAdapter currencyAdapter = new CurrencyAdapter(this, e.getValue());
				// Every section adapter receives the same selected code.
				currencyAdapter.selectedCurrencyCode = selectedCode;
				adapter.addSection(e.getKey().toUpperCase(Locale.ENGLISH), currencyAdapter);
			}

			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else{
			// The callback receives this activity, so handling of the response happens in
			// CurrencyLoadCallback.
			SessionManager.getInstance().getApi().getDbCurrencies().enqueue(new CurrencyLoadCallback(this));
		}
	}

	@Override
	public void onJsonResult(JSONObject json, boolean b) {
	}
}
