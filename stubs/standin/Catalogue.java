package standin;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

/** Part of the API stand-in ({@link ApiStandIn}): the wine catalogue and the user's wines: explore, search, wine pages, reviews, cellar, wishlist, scans, places, top lists, adventures, taste. */
class Catalogue {
    private final ApiStandIn api;

    Catalogue(ApiStandIn api) {
        this.api = api;
    }

    /** The reply to a call of this domain, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        switch (c.path) {
            default:
                return null;
        }
    }
}
