package com.soltator.restmanager.vivinomodels;

import java.util.List;

/**
 * The facets of an explore result, one list per filter kind.
 */
public class Facets {
    public List<Facet> facets;
}
