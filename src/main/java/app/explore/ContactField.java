/*
 * Enumerates contact and address fields, each declared with a lowercase key; COUNTY and PROVINCE
 * are declared with the same key as STATE.
 */
package app.explore;

public enum ContactField {
    EMAIL("email"),
    NAME("name"),
    COMPANY("company"),
    VAT_NUMBER("vat_number"),
    VAT_CODE("vat_code"),
    PHONE("phone"),
    STREET1("street1"),
    STREET2("street2"),
    ZIP("zip"),
    CITY("city"),
    STATE("state"),
    COUNTY("state"),
    PROVINCE("state"),
    COUNTRY("country");

    ContactField(String str) {
    }
}
