package app.model2;

import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

/**
 * Container class for a page of reviews together with its id and cursor value.
 */
public class ReviewsPage {

    public final long id;
    public final List<ReviewBackend> reviews;
    public final String cursor;

    /**
     * The cursor is stored as given and marks where this page of reviews ends.
     */
    public ReviewsPage(long id, List<ReviewBackend> reviews, String cursor) {
        this.id = id;
        this.reviews = reviews;
        this.cursor = cursor;
    }

}
