package app.query;

import java.util.List;

import functions.Function;
import models.ListViewRecord;
import options.CaseListOptions;

/** Maps a list of List View Records to a list view label. */
public class ListViewLabelMapper implements Function {

    /** The options describing what kind of list view record is
     * needed to filter by to find the corresponding label. */
    public final CaseListOptions options;

    /**
     * The query argument is not stored; only the options are kept for matching.
     */
    public ListViewLabelMapper(ListViewLabelQuery query, CaseListOptions options) {
        this.options = options;
    }

    @Override
    public Object apply(Object input) {
        // The first record whose case list name matches wins; later duplicates are ignored.
        for (ListViewRecord it : (List<ListViewRecord>) input) {
            // Calls equals on the record's name, so a record with a null name throws here.
            if (it.caseListName().equals(options.caseListName)) {
                return it.getLabel();
            }
        }
        // When no record matches, or the list is empty, an empty string is returned rather than
        // null.
        return "";
    }

}
