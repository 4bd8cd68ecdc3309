package app.model2;

import com.soltator.restmanager.vivinomodels.Facets;

/**
 * An object that holds facets and a flag.
 */
public class FacetFilter {

    public final Facets facets;

    public final boolean flag;

    /**
     * Wrapping facets always sets the flag to true.
     */
    public FacetFilter(Facets facets) {
        this.facets = facets;
        this.flag = true;
    }

    /**
     * This form carries only the flag; facets are null.
     */
    public FacetFilter(boolean flag) {
        this.facets = null;
        this.flag = flag;
    }

}
