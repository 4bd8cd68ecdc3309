package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.List;

/**
 * One row of an address form's display fields, as the API sends it: a "fields" group lists the
 * field keys shown side by side, weighted by size_ratios.
 */
public class Group implements Serializable {
    public String type;
    public List<String> fields;
    public List<Double> size_ratios;
}
