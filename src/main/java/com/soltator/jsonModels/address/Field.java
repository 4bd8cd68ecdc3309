package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One field of an address form (see AddressFormat).
 */
public class Field implements Serializable {

    public enum Type {
        TEXT, LIST, PHONE, NUMERICAL
    }

    /** A value of another field that turns this one on. */
    public static class FieldValue implements Serializable {
        public String field;
        public List<String> values;
    }

    public Type type;
    public String title;
    public boolean required;
    public boolean must_validate;
    public Integer max_length;
    public String mask;
    public ArrayList<String> prefill_fields;
    public ExternalPrefills external_prefills;
    public List<FieldValue> enable_by_fields_and_values;
    public FieldListEntry list;
    public FieldListEntry availableLocationsList;
}
