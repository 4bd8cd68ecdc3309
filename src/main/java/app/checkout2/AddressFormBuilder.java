/*
 * Builds a country-specific checkout address form at runtime and attaches input formatters to some
 * of its fields. buildFields turns the country code into a band through TextHelper and
 * BandTypeResolver. A chain of switches on that band then picks, for each contact field, its
 * layout, prompt, flags, order, row group and width weight, and stores them in a SearchFilter. The
 * list is sorted and filtered for business or private buyers, then bucketed by a row tag, and each
 * bucket is inflated through createField into the container, either alone or as a weighted
 * horizontal row. createField inflates one field, sets its hint, and for "br" and "se" adds
 * watchers that reformat digits on each edit.
 */
package app.checkout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PurchaseOrderPreFill;

import util.BandTypeResolver;
import garretro.FormFieldBinder;
import app.explore.ContactField;
import app.explore.TextHelper;
import app.model.SearchFilter;
import app.wine.list.SortComparators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state: both methods are static and work only from their arguments and the
 * VAT_COUNTRIES list.
 */
public class AddressFormBuilder {
	/** The market countries that are in the EU VAT area: their business forms ask for a VAT number. */
	public static final List<String> VAT_COUNTRIES = Arrays.asList("be", "de", "dk", "es", "fr", "ie", "it", "nl", "se");

	/**
	 * Rebuilds the whole form into container and returns a FormFieldBinder over the container and
	 * the tag-to-fields map used to lay out the rows.
	 */
	public static FormFieldBinder buildFields(final Context context, final String country, LinearLayout container, boolean isBusiness, PurchaseOrderPreFill purchaseInfo) {
		final ContactField email = ContactField.EMAIL;
		final ContactField name = ContactField.NAME;
		final ContactField company = ContactField.COMPANY;
		final ContactField vatNumber = ContactField.VAT_NUMBER;
		final ContactField vatCode = ContactField.VAT_CODE;
		final ContactField phone = ContactField.PHONE;
		final ContactField street1 = ContactField.STREET1;
		final ContactField street2 = ContactField.STREET2;
		final ContactField zip = ContactField.ZIP;
		final ContactField city = ContactField.CITY;
		final ContactField state = ContactField.STATE;
		final ContactField province = ContactField.PROVINCE;
		final ContactField county = ContactField.COUNTY;
		final ContactField countryCode = ContactField.COUNTRY;

		// Clearing first means a second call on the same container replaces the earlier form
		// instead of stacking another one below it.
		container.removeAllViews();

		List<SearchFilter> fieldArray = new ArrayList<>();

		// Every switch below keys on this same band value, recomputed each time; a band with no
		// matching case takes that switch's default branch.
		int countryIndex = TextHelper.findCountryIndex(country);
		switch (BandTypeResolver.getBand(countryIndex)) {
			// Bands 4 and 5 give email order 9 and name order 1, so name comes before email there;
			// other bands give email 1 and name 2.
			case 5:
			case 4:
				fieldArray.add(new SearchFilter(email, R.layout.email_til, true, true, new SearchFilter.Range2(R.id.email_til, R.string.prompt_email), 9, null, 1f));
				fieldArray.add(new SearchFilter(name, R.layout.name_til, true, true, new SearchFilter.Range2(R.id.name_til, R.string.prompt_full_name), 1, null, 1f));
				break;
			default:
				fieldArray.add(new SearchFilter(email, R.layout.email_til, true, true, new SearchFilter.Range2(R.id.email_til, R.string.prompt_email), 1, null, 1f));
				fieldArray.add(new SearchFilter(name, R.layout.name_til, true, true, new SearchFilter.Range2(R.id.name_til, R.string.prompt_full_name), 2, null, 1f));
				break;
		}

		switch (BandTypeResolver.getBand(countryIndex)) {
			case 8:
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, true, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), 3, null, 1f));
				break;
			case 14:
			case 15:
			case 9:
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, true, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), 3, null, 1f));
				break;
			case 5:
			case 4:
				// Only here and in the default branch does company get group 2, which is also the
				// VAT number's group in these bands, so the two can share one row.
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, true, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), 2, 2, 1f));
				break;
			case 16:
				// Band 16 passes false as the fourth argument, where every other band passes true,
				// together with order Integer.MAX_VALUE.
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, false, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), Integer.MAX_VALUE, null, 1f));
				break;
			case 12:
			case 0:
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, true, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), 3, null, 1f));
				break;
			default:
				fieldArray.add(new SearchFilter(company, R.layout.company_fl, false, true, new SearchFilter.Range2(R.id.company_til, R.string.prompt_company), 3, 2, 1f));
				break;
		}

		int vatOrder;
		int vatLayout = R.layout.vat_number_fl;
		// vatGroup starts at 2 and is cleared only by band 16, band 14 and the no-VAT case set, so
		// bands 8, 4, 5 and the default keep group 2.
		Integer vatGroup = 2;
		boolean vatRequired;
		boolean vatShown;
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 8:
				vatLayout = R.layout.vat_number_til;
				vatRequired = false;
				vatShown = true;
				vatOrder = 4;
				break;
			case 16:
				vatGroup = null;
				vatRequired = true;
				vatShown = true;
				vatOrder = 3;
				break;
			case 5:
			case 4:
				vatRequired = false;
				vatShown = true;
				vatOrder = 3;
				break;
			case 14:
				vatGroup = null;
				vatRequired = false;
				vatShown = true;
				vatOrder = 4;
				break;
			case 15:
			case 12:
			case 9:
			// These bands hide the VAT number; throughout this method a hidden field is paired
			// with order Integer.MAX_VALUE and no group.
			case 2:
			case 0:
				vatGroup = null;
				vatRequired = false;
				vatShown = false;
				vatOrder = Integer.MAX_VALUE;
				break;
			default:
				vatRequired = false;
				vatShown = true;
				vatOrder = 4;
		}

		// Band 16 gets its own VAT prompt. The VAT number is always added here, and later dropped
		// only for business buyers whose country is not in VAT_COUNTRIES.
		fieldArray.add(new SearchFilter(vatNumber, vatLayout, vatRequired, vatShown, new SearchFilter.Range2(R.id.vat_number_til,
				BandTypeResolver.getBand(countryIndex) == 16 ? R.string.prompt_vat_br : R.string.prompt_vat), vatOrder, vatGroup, 1f));

		int vatCodePrompt = R.string.prompt_vat_code;
		Integer vatCodeGroup;
		boolean vatCodeShown;
		int vatCodeOrder;
		// Only band 8 shows the VAT code. The business filter below always drops it, so it can
		// appear only on a private buyer's form.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 8:
				vatCodeOrder = 5;
				vatCodeGroup = 2;
				vatCodeShown = true;
				break;
			default:
				vatCodeGroup = null;
				vatCodeShown = false;
				vatCodeOrder = Integer.MAX_VALUE;
		}

		fieldArray.add(new SearchFilter(vatCode, R.layout.vat_code_til, false, vatCodeShown, new SearchFilter.Range2(R.id.vat_code_til, vatCodePrompt), vatCodeOrder, vatCodeGroup, 1f));

		int phoneOrder;
		// Phone order moves between 4 and 10 by band, and phone is always required, but the
		// private-buyer filter below removes it.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 2:
				phoneOrder = 8;
				break;
			case 13:
			case 14:
			case 8:
			case 6:
			case 3:
				phoneOrder = 5;
				break;
			case 11:
			case 10:
			case 7:
			case 5:
			case 4:
				phoneOrder = 10;
				break;
			case 16:
			case 15:
			case 12:
				phoneOrder = 4;
				break;
			default:
				phoneOrder = 9;
		}

		fieldArray.add(new SearchFilter(phone, R.layout.phone_til, true, true, new SearchFilter.Range2(R.id.phone_til, R.string.prompt_phone_number), phoneOrder, null, 1f));

		int street1_prompt = R.string.prompt_address_line_1;
		int street1_score;
		// street1 keeps the generic line-1 prompt unless a band sets a more specific one, and it
		// is required in every band.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 3:
			case 8:
			case 14:
			case 13:
			case 6:
			case 16:
				street1_score = 6;
				break;
			case 11:
				street1_prompt = R.string.street_and_house_number;
				street1_score = 5;
				break;
			case 2:
				street1_prompt = R.string.prompt_address_and_house_number;
				street1_score = 4;
				break;
			case 12:
				street1_prompt = R.string.prompt_address_building_name_street_name_and_number;
				street1_score = 5;
				break;
			case 15:
				street1_prompt = R.string.prompt_address_street_name_number_block;
				street1_score = 5;
				break;
			case 7:
				street1_prompt = R.string.prompt_street_name;
				street1_score = 5;
				break;
			case 10:
			case 1:
				street1_prompt = R.string.prompt_address_and_house_number;
				street1_score = 5;
				break;
			case 5:
			case 4:
				street1_score = 4;
				break;
			case 0:
				street1_prompt = R.string.prompt_address;
				street1_score = 4;
				break;
			case 9:
				street1_score = 4;
				break;
			default:
				street1_score = 5;
		}

		fieldArray.add(new SearchFilter(street1, R.layout.street1_til, true, true, new SearchFilter.Range2(R.id.street1_til, street1_prompt), street1_score, null, 1f));

		int street2_score;
		boolean street2_required;
		boolean street2_shown;
		int street2_prompt;
		// Bands 16 and 7 are the only ones that make street2 required, each with a house-number
		// style prompt.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 12:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_block_flat_floor;
				street2_score = 6;
				break;
			case 3:
			case 8:
			case 14:
			case 13:
			case 6:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_address_line_2;
				street2_score = 7;
				break;
			case 16:
				street2_required = true;
				street2_shown = true;
				street2_prompt = R.string.prompt_street_number;
				street2_score = 7;
				break;
			case 11:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.additional_info;
				street2_score = 6;
				break;
			case 10:
			case 18:
			case 1:
				street2_required = false;
				street2_shown = false;
				street2_prompt = R.string.prompt_address_line_2;
				street2_score = 6;
				break;
			case 2:
				street2_required = false;
				street2_shown = false;
				street2_prompt = R.string.prompt_address_line_2;
				street2_score = 5;
				break;
			case 15:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_floor_unit_building_name;
				street2_score = 6;
				break;
			case 7:
				street2_required = true;
				street2_shown = true;
				street2_prompt = R.string.prompt_house_number_and_addition;
				street2_score = 6;
				break;
			case 9:
			case 5:
			case 4:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_address_line_2;
				street2_score = 5;
				break;
			case 0:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_apt_suite;
				street2_score = 5;
				break;
			default:
				street2_required = false;
				street2_shown = true;
				street2_prompt = R.string.prompt_address_line_2;
				street2_score = 6;
		}

		fieldArray.add(new SearchFilter(street2, R.layout.street2_til, street2_required, street2_shown, new SearchFilter.Range2(R.id.street2_til, street2_prompt), street2_score, null, 1f));

		int zip_prompt = R.string.prompt_postcode;
		float zipWeight;
		boolean zipRequired;
		boolean zip_shown;
		int zip_order;
		Integer zipGroup;
		// Zip gets weight 0.75 in every band except 16, where it gets 1. Group 1 puts it on the
		// same row as the city, which is also group 1 in most bands.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 0:
				zip_prompt = R.string.prompt_zip;
				zipWeight = 0.75f;
				zipGroup = 1;
				zipRequired = true;
				zip_shown = true;
				zip_order = 8;
				break;
			case 2:
			case 4:
			case 5:
				zipWeight = 0.75f;
				zipGroup = 1;
				zipRequired = true;
				zip_shown = true;
				zip_order = 6;
				break;
			case 3:
			case 6:
			case 8:
			case 14:
				zipWeight = 0.75f;
				zipGroup = 1;
				zipRequired = true;
				zip_shown = true;
				zip_order = 9;
				break;
			case 9:
				zip_prompt = R.string.prompt_zip;
				zipWeight = 0.75f;
				zip_order = 7;
				zipGroup = 1;
				zipRequired = true;
				zip_shown = true;
				break;
			case 12:
				zipWeight = 0.75f;
				zip_order = Integer.MAX_VALUE;
				zipGroup = null;
				zipRequired = false;
				zip_shown = false;
				break;
			case 13:
				zipWeight = 0.75f;
				zipGroup = 1;
				zipRequired = false;
				zip_shown = true;
				zip_order = 9;
				break;
			case 15:
				zipWeight = 0.75f;
				zip_order = 7;
				zipGroup = null;
				zipRequired = true;
				zip_shown = true;
				break;
			case 16:
				// In band 16, zip joins group 2 with country (also group 2 there), while city and
				// state form row "1": orders 9 and 10, then zip 11 and country 12.
				zipGroup = 2;
				zipWeight = 1f;
				zip_order = 11;
				zipRequired = true;
				zip_shown = true;
				break;
			default:
				zipWeight = 0.75f;
				zip_order = 7;
				zipGroup = 1;
				zipRequired = true;
				zip_shown = true;
				break;
		}

		fieldArray.add(new SearchFilter(zip, R.layout.zip_til, zipRequired, zip_shown, new SearchFilter.Range2(R.id.zip_til, zip_prompt), zip_order, zipGroup, zipWeight));

		int city_prompt = R.string.prompt_city;
		int city_order;
		Integer cityGroup;
		boolean cityShown;
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 0:
			case 9:
				city_prompt = R.string.prompt_suburb_city;
				city_order = 6;
				cityGroup = 1;
				cityShown = true;
				break;
			case 2:
			case 4:
			case 5:
				city_order = 7;
				cityGroup = 1;
				cityShown = true;
				break;
			case 12:
				city_prompt = R.string.prompt_district;
				city_order = 7;
				cityGroup = 1;
				cityShown = true;
				break;
			case 3:
				city_prompt = R.string.prompt_town_city;
				city_order = 8;
				cityGroup = 1;
				cityShown = true;
				break;
			case 8:
				city_prompt = R.string.prompt_fraction_city;
				city_order = 8;
				cityGroup = 1;
				cityShown = true;
				break;
			case 13:
			case 14:
				city_prompt = R.string.prompt_suburb_city;
				city_order = 8;
				cityGroup = 1;
				cityShown = true;
				break;
			case 15:
				city_order = Integer.MAX_VALUE;
				cityGroup = null;
				cityShown = false;
				break;
			case 16:
				city_order = 9;
				cityGroup = 1;
				cityShown = true;
				break;
			default:
				city_order = 8;
				cityGroup = 1;
				cityShown = true;
		}

		// cityShown is passed in both flag positions, so a shown city is also required; state and
		// province below do the same.
		fieldArray.add(new SearchFilter(city, R.layout.city_til, cityShown, cityShown, new SearchFilter.Range2(R.id.city_til, city_prompt), city_order, cityGroup, 1f));

		int stateOrder;
		Integer stateGroup;
		boolean stateShown;
		// Only bands 0 and 16 show state. In band 0, city (6), state (7) and zip (8) all have
		// group 1, so they form one row of three.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 16:
				stateOrder = 10;
				stateGroup = 1;
				stateShown = true;
				break;
			case 0:
				stateOrder = 7;
				stateGroup = 1;
				stateShown = true;
				break;
			default:
				stateOrder = Integer.MAX_VALUE;
				stateGroup = null;
				stateShown = false;
		}

		fieldArray.add(new SearchFilter(state, R.layout.state_wrapper, stateShown, stateShown, new SearchFilter.Range2(R.id.state_til, R.string.prompt_state), stateOrder, stateGroup, 1f));

		int countyOrder;
		boolean countyShown;
		// County shows only in band 3 and is never required, because a literal false is passed.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 3:
				countyOrder = 10;
				countyShown = true;
				break;
			default:
				countyShown = false;
				countyOrder = Integer.MAX_VALUE;
		}

		fieldArray.add(new SearchFilter(county, R.layout.county_til, false, countyShown, new SearchFilter.Range2(R.id.county_til, R.string.prompt_county), countyOrder, null, 1f));

		int provincePrompt = R.string.prompt_province;
		int provinceOrder;
		boolean provinceShown;
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 9:
				provinceOrder = 8;
				provinceShown = true;
				break;
			case 8:
			case 6:
				provinceOrder = 10;
				provinceShown = true;
				break;
			case 14:
				provinceOrder = 10;
				// Band 14 shows the province field but labels it with the state prompt.
				provincePrompt = R.string.prompt_state;
				provinceShown = true;
				break;
			default:
				provinceOrder = Integer.MAX_VALUE;
				provinceShown = false;
				break;
		}

		fieldArray.add(new SearchFilter(province, R.layout.province_til, provinceShown, provinceShown, new SearchFilter.Range2(R.id.province_til, provincePrompt), provinceOrder, null, 1f));

		int countryOrder;
		Integer countryGroup = null;
		// Country gets group 2 only in bands 14 and 16; elsewhere countryGroup stays null and the
		// field gets a row of its own.
		switch (BandTypeResolver.getBand(countryIndex)) {
			case 14:
			case 16:
				countryOrder = 12;
				countryGroup = 2;
				break;
			case 2:
			case 7:
			case 10:
			case 11:
			case 12:
				countryOrder = 8;
				break;
			case 1:
			case 13:
			case 18:
				countryOrder = 9;
				break;
			case 5:
			case 4:
				countryOrder = 7;
				break;
			default:
				countryOrder = 10;
		}

		fieldArray.add(new SearchFilter(countryCode, R.layout.country_til, true, true, new SearchFilter.Range2(R.id.country_til, R.string.country), countryOrder, countryGroup, 1f));

		// Grouping below uses a LinkedHashMap, so this sorted order fixes both the order of rows
		// and the left-to-right order inside a row.
		Collections.sort(fieldArray, SortComparators.BY_ORDER);

		context.getResources();

		LinkedHashMap<String, List<SearchFilter>> items = new LinkedHashMap<>();

		for (SearchFilter item : fieldArray) {
			// Because && binds tighter than ||, business buyers lose the VAT number only when
			// country is not in VAT_COUNTRIES (an exact, case-sensitive match), and they always
			// lose the VAT code.
			if (isBusiness) {
				if (vatNumber.equals(item.wine) && !VAT_COUNTRIES.contains(country) ||
					vatCode.equals(item.wine)) continue;
			} else {
				// Private buyers lose both email and phone, whatever the band.
				if (email.equals(item.wine) ||
						phone.equals(item.wine)) continue;
			}
			// Items whose favorite flag is false get no entry in items, so they are neither
			// rendered nor handed to FormFieldBinder.
			if (!item.favorite) {
				if (!state.equals(item.wine) && !county.equals(item.wine) && !province.equals(item.wine)) {
				}
			} else {
				// Without a ratingCount, the tag is wine plus "_" plus vintageId, which is unique
				// because each field is added once. A set ratingCount such as 1 yields the tag
				// "1", so every item sharing it lands in one list.
				String tag = item.ratingCount == null ? item.wine + "_" + item.vintageId
						: item.ratingCount.toString();
				if (!items.containsKey(tag)) {
					items.put(tag, new ArrayList<SearchFilter>());
				}
				items.get(tag).add(item);
			}
		}

		for (List<SearchFilter> val : items.values()) {
			int count = val.size();
			// A lone item keeps the layout params its own layout gives it; lists are never empty
			// because one is created only when an item is added.
			if (count == 1) {
				container.addView(createField(context, val.get(0), container, country));
			} else if (count > 1) {
				// For a row, each box gets width 0 and weight item.score, so width is split by
				// weight: scores 0.75 and 1 give about 43% and 57%.
				LinearLayout group = new LinearLayout(context);
				group.setOrientation(LinearLayout.HORIZONTAL);

				for (SearchFilter item : val) {
					ViewGroup box = createField(context, item, group, country);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, item.score);
					box.setLayoutParams(params);
					group.addView(box);
				}

				container.addView(group);
			}
		}

		// The binder receives the map with each row's members, not just the views, so grouped
		// fields stay linked to their SearchFilter.
		return new FormFieldBinder(container, items);

	}

	/**
	 * Inflates field.vintageId with attachToRoot false, so the caller picks the parent and may
	 * replace the layout params, as the row branch above does.
	 */
	public static ViewGroup createField(Context context, SearchFilter field, ViewGroup container, String country) {
		ContactField zip = ContactField.ZIP;
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup box = (ViewGroup) inflater.inflate(field.vintageId, container, false);
		TextInputLayout inputLayout = (TextInputLayout)
				box.findViewById(field.range.min);
		// range.min is the id of the TextInputLayout inside the inflated box, and range.max is the
		// string resource used as its hint.
		inputLayout.setHint(context.getString(field.range.max));
		// Only the exact lowercase code "br" enables the Brazilian formatters below.
		if ("br".equals(country)) {
			EditText input;

			if (ContactField.VAT_NUMBER.equals(field.wine) &&
					(input = inputLayout.getEditText()) != null) {

				// A numeric keyboard is requested, but the watcher still strips non-digits from
				// whatever text arrives.
				input.setInputType(InputType.TYPE_CLASS_NUMBER);

				input.addTextChangedListener(new TextWatcher() {
					// previous is the last formatted value, used to spot a backspace over a
					// separator; ready blocks re-entry, because setText inside afterTextChanged
					// fires this watcher again.
					public String previous = "";
					public boolean ready = true;

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@SuppressLint("SetTextI18n")
					@Override
					public void afterTextChanged(Editable s) {
						if (!ready) return;
						ready = false;

						int position = input.getSelectionStart();
						final int digitCount = 11;
						String groupSeparator = ".";
						String dash = "-";

						String text = input.getText().toString();

						String value;

						// Backspace case: if previous was "123." and the user deletes the dot,
						// text is "123", so the digit before the separator is removed as well,
						// giving "12".
						if ((previous.endsWith(dash) || previous.endsWith(groupSeparator)) &&
								text.equals(previous.substring(0, previous.length() - 1))) {
							value = text.substring(0, text.length() - 1);
						} else {
							// group the digits as 000.000.000-00
							String digits = text.replaceAll("[^\\d]", "");
							// Rebuilds the text as groups of 3, 3, 3 and the rest, e.g.
							// "12345678901" becomes "123." then "123.456.789" then
							// "123.456.789-01". A separator is appended as soon as a group is
							// full.
							if (digits.length() >= 3) {
								value = digits.substring(0, 3) + groupSeparator + (digits.length() > 3 ? digits.substring(3, digits.length() > 6 ? 6 : digits.length()) : "");
							} else {
								value = digits;
							}
							if (digits.length() >= 6) {
								value += groupSeparator + (digits.length() > 6 ? digits.substring(6, digits.length() > 9 ? 9 : digits.length()) : "");
							}
							if (digits.length() >= 9) {
								value += dash + (digits.length() > 9 ? digits.substring(9) : "");
							}
						}
						//  max length check
						if (value.length() > digitCount + 3) {
							// Eleven digits plus two dots and a dash make 14 characters; a twelfth
							// digit would give 15, and it is cut off here.
							value = value.substring(0, digitCount + 3);
						}
						// setText re-enters this watcher, which returns at once while ready is
						// false, and moves the cursor, so the position saved earlier is restored
						// next.
						input.setText(value);

						//  position cursor
						if (position > value.length()) {
							position = value.length();
						} else if (position == 3 && value.length() > 3) {
							// A cursor left just before an inserted separator (index 3, 7 or 11)
							// is moved one step past it, so typing continues after the dot or
							// dash.
							position = 4;
						} else if (position == 7 && value.length() > 7) {
							position = 8;
						} else if (position == 11 && value.length() > 11) {
							position = 12;
						}
						input.setSelection(position);

						// Stored only after the rewrite, so the next edit is compared against the
						// formatted text that is actually on screen.
						previous = value;

						ready = true;
					}
				});

			}

			// For "br", street2 holds the street number, and it gets a postal-address text input
			// type.
			if (ContactField.STREET2.equals(field.wine)) {
				EditText editText = inputLayout.getEditText();
				if (editText != null)
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
			}

			// Brazilian zip: five digits, a dash, then the rest, using the same previous and ready
			// scheme as the VAT watcher.
			if (zip.equals(field.wine)) {
				EditText zipInput;

				if ((zipInput = inputLayout.getEditText()) != null) {

					zipInput.setInputType(InputType.TYPE_CLASS_NUMBER);

					zipInput.addTextChangedListener(new TextWatcher() {
						public String previous = "";
						public boolean ready = true;

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@SuppressLint("SetTextI18n")
						@Override
						public void afterTextChanged(Editable s) {
							if (!ready) return;
							ready = false;

							int position = zipInput.getSelectionStart();
							final int digitCount = 5;
							String separator = "-";

							String text = zipInput.getText().toString();

							String value;

							if (previous.endsWith(separator) &&
									text.equals(previous.substring(0, digitCount))) {
								// Backspace over the dash: previous "12345-" and text "12345" give
								// "1234", which removes the digit before the dash too.
								value = text.substring(0, digitCount - 1);
							} else {
								text = text.replaceAll("[^\\d]", "");
								value = text;
								if (value.length() >= digitCount) {
									// "123456" becomes "12345-6"; exactly five digits give
									// "12345-", with the dash added right away.
									value = value.substring(0, digitCount) + separator + (value.length() > digitCount ? value.substring(digitCount) : "");
								}
							}
							//  max length check
							if (value.length() > digitCount + 4) {
								// The limit is 9 characters, so "123456789" formats to
								// "12345-6789" and is cut to "12345-678"; at most eight digits
								// remain.
								value = value.substring(0, digitCount + 4);
							}
							zipInput.setText(value);

							//  position cursor
							if (position > value.length()) {
								position = value.length();
							} else if (position == digitCount && value.length() > digitCount) {
								// A cursor at index 5, just before the dash, moves to 6.
								position = digitCount + 1;
							}
							zipInput.setSelection(position);

							previous = value;

							ready = true;
						}
					});

				}
			}
		}

		// Swedish zip: three digits, a space, then the rest. This check is separate from the "br"
		// block and applies only to the zip field.
		if ("se".equals(country) && zip.equals(field.wine)) {
			EditText input;

			if ((input = inputLayout.getEditText()) != null) {

				input.setInputType(InputType.TYPE_CLASS_NUMBER);

				input.addTextChangedListener(new TextWatcher() {
					public String previous = "";
					public boolean ready = true;

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@SuppressLint("SetTextI18n")
					@Override
					public void afterTextChanged(Editable s) {
						if (!ready) return;
						ready = false;

						int position = input.getSelectionStart();
						final int digitCount = 3;
						String separator = " ";

						String text = input.getText().toString();

						String value;

						if (previous.endsWith(separator) &&
								text.equals(previous.substring(0, digitCount))) {
							// Backspace over the space: previous "123 " and text "123" give "12".
							value = text.substring(0, digitCount - 1);
						} else {
							text = text.replaceAll("[^\\d]", "");
							value = text;
							if (value.length() >= digitCount) {
								// "12345" becomes "123 45"; exactly three digits give "123 ", with
								// the space added right away.
								value = value.substring(0, digitCount) + separator + (value.length() > digitCount ? value.substring(digitCount) : "");
							}
						}
						//  max length check
						if (value.length() > digitCount + 3) {
							// The limit is 6 characters, so "123456" formats to "123 456" and is
							// cut to "123 45".
							value = value.substring(0, digitCount + 3);
						}
						input.setText(value);

						//  position cursor
						if (position > value.length()) {
							position = value.length();
						} else if (position == digitCount && value.length() > digitCount) {
							position = digitCount + 1;
						}
						input.setSelection(position);

						previous = value;

						ready = true;
					}
				});

			}
		}

		// The country field shows the country named by the country argument; it is not something
		// the user edits.
		if (ContactField.COUNTRY.equals(field.wine)) {
			EditText editText = inputLayout.getEditText();
			if (editText != null) {
				try {
					// getDisplayCountry() without arguments names the country in the default
					// display locale; if building the Locale throws, the default locale's own
					// country is shown instead.
					editText.setText(new Locale(CoreApplication.locale.getLanguage(), country).getDisplayCountry());
				} catch (Exception e) {
					editText.setText(Locale.getDefault().getDisplayCountry());
				}
				// Disabled and not clickable, so the text set above stays as it is; focus changes
				// go to HintFocusListener.
				editText.setEnabled(false);
				editText.setClickable(false);
				editText.setOnFocusChangeListener(new HintFocusListener(inputLayout, context, editText));
			}
		}



		return box;
	}

}
