package events;

import java.util.ArrayList;

import app.explore.FacetCategory;

/**
 * Posted when a filter choice conflicts with filters already set: the chosen category, the row it
 * was picked at and the categories it conflicts with. The filter screens answer by asking the user.
 */
public class FilterChangeEvent {
    public final FacetCategory facetCategory;
    public final int position;
    public final ArrayList<FacetCategory> conflicts;

    public FilterChangeEvent(FacetCategory facetCategory, int position, ArrayList<FacetCategory> conflicts) {
        this.facetCategory = facetCategory;
        this.position = position;
        this.conflicts = conflicts;
    }

    public FilterChangeEvent(FacetCategory facetCategory, int position, FacetCategory conflict) {
        this(facetCategory, position, new ArrayList<FacetCategory>());
        conflicts.add(conflict);
    }
}
