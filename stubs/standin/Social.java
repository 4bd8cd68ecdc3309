package standin;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

/** Part of the API stand-in ({@link ApiStandIn}): the social side: feed, friends, comments, likes, stories, notifications, rankings, account. */
class Social {
    private final ApiStandIn api;

    Social(ApiStandIn api) {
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
