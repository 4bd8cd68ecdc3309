package standin;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

/** Part of the API stand-in ({@link ApiStandIn}): the shop: market bands, merchants' prices, carts, addresses, orders, clubs, referral. */
class Shop {
    private final ApiStandIn api;

    Shop(ApiStandIn api) {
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
