/*
 * Listener with two callbacks: onSearch takes a query string and onCountrySelected takes a
 * Country.
 */
package app.callbacks;

import com.soltator.databasemanager.vivinomodels.Country;

public interface CountryPickerListener {

	void onSearch(String query);

	void onCountrySelected(Country country);
}
