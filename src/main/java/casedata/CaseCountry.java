package casedata;

import com.soltator.android.R;

/**
 * The countries a support case can be filed for (the case form's country pick list): nameRes is
 * the localized name, displayName the fixed English value sent with the case, code the user's
 * country code (pref_key_country) that preselects it; OTHER has none.
 */
public enum CaseCountry {
    AUSTRALIA(R.string.australia, "Australia", "au"),
    BELGIUM(R.string.belgium, "Belgium", "be"),
    BRAZIL(R.string.brazil, "Brazil", "br"),
    CANADA(R.string.canada, "Canada", "ca"),
    DENMARK(R.string.denmark, "Denmark", "dk"),
    FRANCE(R.string.france, "France", "fr"),
    GERMANY(R.string.germany, "Germany", "de"),
    HONG_KONG(R.string.hong_kong, "Hong Kong", "hk"),
    IRELAND(R.string.ireland, "Ireland", "ie"),
    ITALY(R.string.italy, "Italy", "it"),
    NETHERLANDS(R.string.netherlands, "Netherlands", "nl"),
    SINGAPORE(R.string.singapore, "Singapore", "sg"),
    SPAIN(R.string.spain, "Spain", "es"),
    SWEDEN(R.string.sweden, "Sweden", "se"),
    SWITZERLAND(R.string.switzerland, "Switzerland", "ch"),
    UNITED_KINGDOM(R.string.united_kingdom, "United Kingdom", "gb"),
    UNITED_STATES(R.string.united_states, "United States", "us"),
    OTHER(R.string.other, "Other", null);

    public final int nameRes;
    public final String displayName;
    public final String code;

    CaseCountry(int nameRes, String displayName, String code) {
        this.nameRes = nameRes;
        this.displayName = displayName;
        this.code = code;
    }
}
