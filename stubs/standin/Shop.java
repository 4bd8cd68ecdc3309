package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ApiStandIn.Call;
import standin.ApiStandIn.Reply;

import static standin.ApiStandIn.error;
import static standin.ApiStandIn.found;
import static standin.ApiStandIn.longParam;
import static standin.ApiStandIn.now;
import static standin.ApiStandIn.str;
import static standin.ApiStandIn.unauthorized;

/**
 * Part of the API stand-in ({@link ApiStandIn}): the shop: market bands, merchants' prices, carts,
 * addresses, orders, clubs, referral. Merchants and their prices for the catalogue's vintages are
 * read from the keys "merchants" and "prices" of the catalogue's data file; carts, addresses, orders,
 * subscriptions and referrals are what the app sent. Totals and availability are computed from them.
 * Nothing is paid here: an order placed stays unpaid until a payment stand-in reports a payment.
 */
class Shop {
    private final ApiStandIn api;
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final Map<Long, Map<String, Object>> merchants = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> prices = new LinkedHashMap<>();
    /** Carts by id; each keeps its user and its merchant's items. */
    final Map<Long, Map<String, Object>> carts = new LinkedHashMap<>();
    /** Purchase orders by id (a string, as the app asks for them). */
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> referrals = new LinkedHashMap<>();
    /** Wine clubs (the data file's "clubs") and the users' subscriptions to them. */
    final Map<Long, Map<String, Object>> clubs = new LinkedHashMap<>();
    final Map<Long, Map<String, Object>> subscriptions = new LinkedHashMap<>();
    /** The reasons for skipping a box ("skip") or leaving a club ("unsubscribe"): the data file's "club_reasons". */
    final Map<String, Object> reasons = new LinkedHashMap<>();
    /** The users' club payments (a card setup intent each), by user. */
    final Map<Long, Map<String, Object>> clubPayments = new LinkedHashMap<>();
    /** Address forms by country code (the data file's "address_formats"). */
    final Map<String, Map<String, Object>> addressFormats = new LinkedHashMap<>();
    /** The editorial widgets of the data file ("content_widgets"; none when it names none). */
    final List<Map<String, Object>> widgets = new ArrayList<>();
    /** The addresses that passed validation, by user, then by "country type" (type: shipping or billing). */
    final Map<Long, Map<String, Map<String, String>>> addresses = new LinkedHashMap<>();
    /** The data file's country managers (a user and their descriptions) by country code ("country_managers"). */
    final Map<String, Map<String, Object>> countryManagers = new LinkedHashMap<>();
    /** The merchants' exclusive codes and the prices each opens ("exclusive_codes"). */
    final List<Map<String, Object>> exclusiveCodes = new ArrayList<>();
    /** The merchants' temperature-controlled departures: weekday and the countries and states they ship to ("temperature_control"). */
    final List<Map<String, Object>> temperatureControl = new ArrayList<>();
    /** The carriers' pickup points ("pickup_locations": carrier, country, name, address, location, hours). */
    final List<Map<String, Object>> pickupPoints = new ArrayList<>();
    /** The takeover banners each user was shown and what they did with them (post_banner). */
    final Map<Long, List<Map<String, Object>>> bannerActions = new LinkedHashMap<>();

    Shop(ApiStandIn api) {
        this.api = api;
        load();
    }

    /** Reads the merchants and prices of the data file (the setting "standin.catalogue" names another). */
    private void load() {
        Path file = Paths.get(System.getProperty("standin.catalogue", "stubs/standin/catalogue.json"));
        if (!Files.exists(file)) {
            return;
        }
        Map<String, Object> data;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in's shop data can't be read: " + file.toAbsolutePath(), e);
        }
        for (Map<String, Object> merchant : list(data.get("merchants"))) {
            merchants.put((Long) merchant.get("id"), merchant);
        }
        for (Map<String, Object> price : list(data.get("prices"))) {
            prices.put((Long) price.get("id"), price);
        }
        for (Map<String, Object> club : list(data.get("clubs"))) {
            clubs.put((Long) club.get("id"), club);
        }
        widgets.addAll(list(data.get("content_widgets")));
        if (data.get("club_reasons") != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> clubReasons = (Map<String, Object>) data.get("club_reasons");
            reasons.putAll(clubReasons);
        }
        if (data.get("address_formats") != null) {
            @SuppressWarnings("unchecked")
            Map<String, Map<String, Object>> formats = (Map<String, Map<String, Object>>) data.get("address_formats");
            addressFormats.putAll(formats);
        }
        for (Map<String, Object> manager : list(data.get("country_managers"))) {
            countryManagers.put((String) manager.remove("country"), manager);
        }
        exclusiveCodes.addAll(list(data.get("exclusive_codes")));
        temperatureControl.addAll(list(data.get("temperature_control")));
        pickupPoints.addAll(list(data.get("pickup_locations")));
    }

    /** The reply to a call of this domain, or null when the call isn't one of its endpoints. */
    Reply route(Call c) {
        switch (c.path) {
            case "get_super_cards":
                return superCards(c);
            case "get_price_availability":
                return priceAvailability(c);
            case "get_deals":
                return deals(c);
            case "get_market_settings":
                return marketSettings(c);
            case "get_merchant":
                return found(merchant(Long.valueOf(c.params.get("to_string"))), "merchant");
            case "get_merchant_checkout_prices_and_availability":
                return new Reply(200, vintageOffers(longParam(c, "local_id"), c.params.get("stringpref_key_countrynull")));
            case "get_wine_index_checkout_prices_and_availability":
                return wineOffers(c);
            case "get_price_range":
                return priceRange(c);
            case "send_price_click_event":
                return new Reply(200, null);
            case "get_carts":
                return userCarts(c);
            case "get_cart":
                return cartReply(c, longParam(c, "cart_id"));
            case "add_item_to_cart":
                return addItemToCart(c);
            case "update_cart_item":
                return updateCartItem(c);
            case "delete_cart_item":
                return deleteCartItem(c);
            case "update_cart":
                return updateCart(c);
            case "subtotal":
                return subtotal(c);
            case "create_referral":
                return createReferral(c);
            case "get_purchase_orders":
                return userOrders(c);
            case "get_purchase_order":
                return c.userId == null ? unauthorized() : found(userOrder(c, c.params.get("order_id")), "purchase order");
            case "get_wine_clubs":
                return new Reply(200, new ArrayList<>(clubs.values()));
            case "get_ixda_tix_user_subscriptions":
                return userSubscriptions(c);
            case "get_address_format":
                return addressFormat(c.params.get("country_code"));
            case "validate_field":
                return validateField(c);
            case "validate_address":
                return validateAddress(c);
            case "get_user_prefill":
                return userPrefill(c);
            case "get_fields_for_prefill":
                return fieldsForPrefill(c);
            case "get_address_format_autocomplete_prefill":
                return error(404, "not_found", "No address search service for " + c.params.get("country_code"));
            case "get_valid_shipping_locations":
                return validShippingLocations(c);
            case "checkout_cart":
                return checkoutCart(c);
            case "paypal_approve":
                return payPalApprove(c);
            case "confirm_pay_pal_payment":
                return confirmPayPalPayment(c);
            case "update_purchase_order":
                return updatePurchaseOrder(c);
            case "get_purchase_order_shipments":
                return orderShipments(c);
            case "get_ixda_tix_preview":
                return clubPreview(c);
            case "get_active_widgets_content":
                return new Reply(200, new ArrayList<>(widgets));
            case "get_subscription_info":
                return subscriptionInfo(c);
            case "unskip_box":
                return unskipBox(c);
            case "get_user_mixed_cases":
                return mixedCases(c);
            case "get_country_manager":
                return found(countryManagers.get(String.valueOf(c.params.get("string")).toLowerCase()), "country manager");
            case "get_exclusive_checkout_prices":
                return exclusivePrices(c);
            case "get_temperature_control_departure":
                return temperatureDeparture(c);
            case "get_pickup_locations":
                return pickupLocations(c);
            case "get_skip_reasons":
                return new Reply(200, list(reasons.get("skip")));
            case "get_unsubscribe_reasons":
                return new Reply(200, list(reasons.get("unsubscribe")));
            case "update_ixda_tix_subscription":
                return updateSubscription(c);
            case "get_wine_clubs_payments":
                return clubPayments(c);
            case "get_db_currencies":
                return currencies();
            case "post_banner":
                return postBanner(c);
            default:
                return null;
        }
    }

    // ---- merchants and prices ----

    private Map<String, Object> merchant(Long id) {
        Map<String, Object> merchant = merchants.get(id);
        if (merchant == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>(merchant);
        copy.remove("shipping_amount");
        copy.remove("minimum_bottle_count");
        return copy;
    }

    /** The vintage as the catalogue keeps it, or its id alone. */
    private Map<String, Object> vintage(Object id) {
        Map<String, Object> vintage = api.vintages.get(((Number) id).longValue());
        if (vintage != null) {
            return vintage;
        }
        Map<String, Object> bare = new LinkedHashMap<>();
        bare.put("id", ((Number) id).longValue());
        return bare;
    }

    /** The prices of merchants that ship to the country (all when none is named), cheapest first. */
    private List<Map<String, Object>> offers(Long vintageId, String country) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> price : prices.values()) {
            Map<String, Object> merchant = merchants.get(price.get("merchant_id"));
            if (vintageId != null && vintageId.equals(price.get("vintage_id")) && merchant != null
                    && (country == null || country.isEmpty() || country.equalsIgnoreCase((String) merchant.get("country")))) {
                list.add(price);
            }
        }
        list.sort(Comparator.comparingDouble(p -> ((Number) p.get("amount")).doubleValue()));
        return list;
    }

    /** A price as the app's CheckoutPriceBackend. */
    private Map<String, Object> checkoutPrice(Map<String, Object> price) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", price.get("id"));
        out.put("amount", price.get("amount"));
        out.put("currency", merchants.get(price.get("merchant_id")).get("currency"));
        out.put("discount_from_price", price.get("discounted_from"));
        out.put("bottle_type_id", price.get("bottle_type_id"));
        out.put("inventory_bottles_count", price.get("inventory"));
        out.put("bottles_sold_count", sold(price));
        out.put("vintage_id", price.get("vintage_id"));
        // The merchant's own page of the wine, where its shop is online.
        Object website = merchants.get(price.get("merchant_id")).get("website");
        if (website != null) {
            out.put("url", website + "/vintages/" + price.get("vintage_id"));
        }
        return out;
    }

    /** Bottles of a price in orders placed. */
    private long sold(Map<String, Object> price) {
        long count = 0;
        for (Map<String, Object> order : orders.values()) {
            if ("placed".equals(order.get("status"))) {
                for (Map<String, Object> item : items(order)) {
                    if (price.get("id").equals(item.get("price_id"))) {
                        count += ((Number) item.get("bottle_count")).longValue();
                    }
                }
            }
        }
        return count;
    }

    /** The cheapest offer as the app's PriceAvailabilityBackend (price, vintage, median), or null. */
    Map<String, Object> availability(Long vintageId, String country) {
        return availability(vintageId, country, List.of());
    }

    /** The cheapest offer of the merchants named (any when none is), as availability above. */
    Map<String, Object> availability(Long vintageId, String country, List<String> merchantIds) {
        List<Map<String, Object>> offers = offers(vintageId, country);
        offers.removeIf(offer -> !merchantIds.isEmpty() && !merchantIds.contains(String.valueOf(offer.get("merchant_id"))));
        if (offers.isEmpty()) {
            return null;
        }
        Map<String, Object> cheapest = offers.get(0);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("id", cheapest.get("id"));
        price.put("amount", cheapest.get("amount"));
        price.put("discounted_from", cheapest.getOrDefault("discounted_from", 0));
        price.put("currency", merchants.get(cheapest.get("merchant_id")).get("currency"));
        price.put("type", "vc");
        Map<String, Object> vintage = new LinkedHashMap<>();
        vintage.put("id", vintageId);
        vintage.put("year", vintage(vintageId).get("year"));
        Map<String, Object> median = new LinkedHashMap<>();
        median.put("amount", ((Number) offers.get(offers.size() / 2).get("amount")).doubleValue());
        median.put("type", "vc");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("price", price);
        out.put("vintage", vintage);
        out.put("median", median);
        return out;
    }

    /** The market of a country: the currency its merchants sell in (the first merchant's when none ships there). */
    Map<String, Object> market(String country) {
        Map<String, Object> market = new LinkedHashMap<>();
        for (Map<String, Object> merchant : merchants.values()) {
            if (country == null || country.equalsIgnoreCase((String) merchant.get("country")) || market.isEmpty()) {
                market.put("currency", merchant.get("currency"));
                if (country == null || country.equalsIgnoreCase((String) merchant.get("country"))) {
                    break;
                }
            }
        }
        return market;
    }

    /** get_price_availability: the cheapest offer of each vintage asked for (ids: comma-separated). */
    private Reply priceAvailability(Call c) {
        String country = c.params.get("country");
        Map<String, Object> byVintage = new LinkedHashMap<>();
        String ids = c.params.get("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    Map<String, Object> availability = availability(Long.valueOf(id.trim()), country);
                    if (availability != null) {
                        byVintage.put(id.trim(), availability);
                    }
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("vintages", byVintage);
        out.put("market", market(country));
        return new Reply(200, out);
    }

    /** get_deals: the vintage and price of each price asked for (market_price_id) that is sold below its former price. */
    private Reply deals(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : c.params.getOrDefault("market_price_id", "").split(",")) {
            Map<String, Object> price = id.isEmpty() ? null : prices.get(Long.valueOf(id));
            if (price != null && price.get("discounted_from") != null) {
                Map<String, Object> deal = new LinkedHashMap<>();
                deal.put("vintage", vintage(price.get("vintage_id")));
                deal.put("price", checkoutPrice(price));
                list.add(deal);
            }
        }
        return new Reply(200, list);
    }

    /** get_market_settings: whether merchants sell in the country, and whether any sells below a former price. */
    private Reply marketSettings(Call c) {
        String country = c.params.get("country_code");
        boolean sells = false;
        boolean deals = false;
        for (Map<String, Object> price : prices.values()) {
            Map<String, Object> merchant = merchants.get(price.get("merchant_id"));
            if (merchant != null && country != null && country.equalsIgnoreCase((String) merchant.get("country"))) {
                sells = true;
                deals |= price.get("discounted_from") != null;
            }
        }
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("country_code", country);
        settings.put("has_deals", deals);
        settings.put("has_vc", sells);
        return new Reply(200, settings);
    }

    /** The offers of one vintage, by merchant (MerchantCheckoutPricesAndAvailability). */
    private Map<String, Object> vintageOffers(Long vintageId, String country) {
        Map<Object, Map<String, Object>> byMerchant = new LinkedHashMap<>();
        for (Map<String, Object> price : offers(vintageId, country)) {
            Map<String, Object> entry = byMerchant.computeIfAbsent(price.get("merchant_id"), id -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("merchant", merchant((Long) id));
                e.put("prices", new ArrayList<Map<String, Object>>());
                return e;
            });
            prices(entry).add(checkoutPrice(price));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("availability", availability(vintageId, country));
        out.put("market", market(country));
        out.put("merchants_with_prices", new ArrayList<>(byMerchant.values()));
        return out;
    }

    /** get_wine_index_checkout_prices_and_availability: the offers of each vintage of a wine that has any. */
    private Reply wineOffers(Call c) {
        Long wineId = longParam(c, "wine_id");
        String country = c.params.get("stringpref_key_countrynull");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> vintage : api.vintages.values()) {
            Long id = ((Number) vintage.get("id")).longValue();
            if (wineId != null && vintage.get("wine_id") != null && wineId == ((Number) vintage.get("wine_id")).longValue()
                    && !offers(id, country).isEmpty()) {
                list.add(vintageOffers(id, country));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("vintages", list);
        out.put("market", market(country));
        return new Reply(200, out);
    }

    /** get_price_range: the lowest and highest price of the signed-in user's market (that of their country), of the merchants selling in its currency. */
    private Reply priceRange(Call c) {
        Map<String, Object> user = api.users.get(c.userId);
        Map<String, Object> market = market(user == null ? null : Social.countryOf(user));
        double min = Double.MAX_VALUE;
        double max = 0;
        for (Map<String, Object> price : prices.values()) {
            if (!market.get("currency").equals(merchants.get(price.get("merchant_id")).get("currency"))) {
                continue;
            }
            double amount = ((Number) price.get("amount")).doubleValue();
            min = Math.min(min, amount);
            max = Math.max(max, amount);
        }
        Map<String, Object> range = new LinkedHashMap<>();
        range.put("minimum", min > max ? 0 : Math.floor(min));
        range.put("maximum", Math.ceil(max));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency", market.get("currency"));
        out.put("defaults", range);
        out.put("price_range", range);
        return new Reply(200, out);
    }

    /**
     * get_super_cards: the market's cards, from the vintages priced in the user's country: the best deal (largest cut
     * from its former price), the number one wine (best rated), the recommendation (best rating
     * for its price), and for the signed-in user the priced wines of their wishlist and those they
     * rated well.
     */
    private Reply superCards(Call c) {
        Map<String, Object> deal = null;
        double bestCut = 0;
        Map<String, Object> numberOne = null;
        Map<String, Object> recommendation = null;
        String country = c.params.get("country_code");
        for (Map<String, Object> price : cheapestByVintage(country).values()) {
            if (price.get("discounted_from") != null) {
                double cut = 1 - ((Number) price.get("amount")).doubleValue() / ((Number) price.get("discounted_from")).doubleValue();
                if (cut > bestCut) {
                    bestCut = cut;
                    deal = price;
                }
            }
            if (numberOne == null || rating(price) > rating(numberOne)) {
                numberOne = price;
            }
            if (recommendation == null || rating(price) / amount(price) > rating(recommendation) / amount(recommendation)) {
                recommendation = price;
            }
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        card(cards, "BEST_SOLTATOR_DEAL", deal, null);
        card(cards, "NUMBER_ONE_WINE", numberOne, null);
        card(cards, "ML_RECOMMENDATION", recommendation, null);
        if (c.userId != null) {
            for (Map<String, Object> userVintage : api.userVintages.values()) {
                Map<String, Object> price = cheapestByVintage(country).get(((Number) userVintage.get("vintage_id")).longValue());
                if (price != null && c.userId.equals(userVintage.get("user_id"))) {
                    if (userVintage.get("wishlisted_at") != null || Boolean.TRUE.equals(userVintage.get("wishlisted"))) {
                        card(cards, "BEST_FROM_YOUR_WISH_LIST", price, userVintage);
                    }
                    Object reviewId = userVintage.get("review_id");
                    Map<String, Object> review = reviewId == null ? null : api.reviews.get(((Number) reviewId).longValue());
                    if (review != null && ((Number) review.get("rating")).doubleValue() >= 4) {
                        card(cards, "WORTH_TASTING_AGAIN", price, userVintage);
                    }
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cards", cards);
        return new Reply(200, out);
    }

    private void card(List<Map<String, Object>> cards, String type, Map<String, Object> price, Map<String, Object> userVintage) {
        if (price == null) {
            return;
        }
        Long vintageId = ((Number) price.get("vintage_id")).longValue();
        String country = (String) merchants.get(price.get("merchant_id")).get("country");
        Map<String, Object> byVintage = new LinkedHashMap<>();
        byVintage.put(String.valueOf(vintageId), availability(vintageId, country));
        Map<String, Object> priceAvailability = new LinkedHashMap<>();
        priceAvailability.put("vintages", byVintage);
        priceAvailability.put("market", market(country));
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("wine_id", vintage(vintageId).get("wine_id"));
        metadata.put("checkout_price", checkoutPrice(price));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("card_type_text", type);
        card.put("priority", cards.size());
        card.put("metadata", metadata);
        card.put("price", priceAvailability);
        card.put("vintage", vintage(vintageId));
        if (userVintage != null) {
            card.put("user_vintage", userVintage);
        }
        cards.add(card);
    }

    /** The cheapest price of each vintage among the merchants of the country (all when none is named). */
    private Map<Long, Map<String, Object>> cheapestByVintage(String country) {
        Map<Long, Map<String, Object>> cheapest = new LinkedHashMap<>();
        for (Map<String, Object> price : prices.values()) {
            Long vintageId = ((Number) price.get("vintage_id")).longValue();
            Map<String, Object> other = cheapest.get(vintageId);
            if ((country == null || country.equalsIgnoreCase((String) merchants.get(price.get("merchant_id")).get("country")))
                    && (other == null || amount(price) < amount(other))) {
                cheapest.put(vintageId, price);
            }
        }
        return cheapest;
    }

    private double rating(Map<String, Object> price) {
        Object statistics = vintage(price.get("vintage_id")).get("statistics");
        Object average = statistics instanceof Map ? ((Map<?, ?>) statistics).get("ratings_average") : null;
        return average == null ? 0 : ((Number) average).doubleValue();
    }

    private static double amount(Map<String, Object> price) {
        return ((Number) price.get("amount")).doubleValue();
    }

    // ---- carts ----

    private Reply userCarts(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cart : carts.values()) {
            if (c.userId.equals(cart.get("user_id")) && cart.get("purchase_order_id") == null) {
                list.add(cart);
            }
        }
        return new Reply(200, list);
    }

    private Map<String, Object> cartOf(Call c, Long cartId) {
        Map<String, Object> cart = cartId == null ? null : carts.get(cartId);
        return cart != null && c.userId != null && c.userId.equals(cart.get("user_id")) ? cart : null;
    }

    private Reply cartReply(Call c, Long cartId) {
        if (c.userId == null) {
            return unauthorized();
        }
        return found(cartOf(c, cartId), "cart");
    }

    /** add_item_to_cart: the price's bottles go into the user's open cart at its merchant (a new one when there is none). */
    private Reply addItemToCart(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Long priceId = c.body == null || !c.body.has("price_id") ? null : c.body.get("price_id").getAsLong();
        Map<String, Object> price = priceId == null ? null : prices.get(priceId);
        if (price == null) {
            return error(404, "not_found", "No such price");
        }
        int count = c.body.has("bottle_count") ? c.body.get("bottle_count").getAsInt() : 1;
        Map<String, Object> cart = null;
        for (Map<String, Object> open : carts.values()) {
            if (c.userId.equals(open.get("user_id")) && open.get("purchase_order_id") == null
                    && price.get("merchant_id").equals(open.get("merchant_id"))) {
                cart = open;
            }
        }
        if (cart == null) {
            cart = new LinkedHashMap<>();
            long id = api.ids.incrementAndGet();
            cart.put("id", id);
            cart.put("user_id", c.userId);
            cart.put("merchant_id", price.get("merchant_id"));
            cart.put("merchant", merchant((Long) price.get("merchant_id")));
            cart.put("currency", merchants.get(price.get("merchant_id")).get("currency"));
            cart.put("items", new ArrayList<Map<String, Object>>());
            cart.put("shipping_country", c.params.get("string"));
            cart.put("shipping_state", c.params.get("state_code"));
            cart.put("shipping_zip", c.params.get("current_user_zip"));
            cart.put("created_at", now());
            carts.put(id, cart);
        }
        Map<String, Object> item = null;
        for (Map<String, Object> existing : items(cart)) {
            if (priceId.equals(existing.get("price_id"))) {
                item = existing;
            }
        }
        if (item == null) {
            item = new LinkedHashMap<>();
            item.put("id", api.ids.incrementAndGet());
            item.put("price_id", priceId);
            item.put("bottle_type_id", price.get("bottle_type_id"));
            item.put("bottle_count", 0);
            item.put("vintage", vintage(price.get("vintage_id")));
            item.put("price", checkoutPrice(price));
            item.put("increment", 1);
            item.put("minimum_bottle_count", 1);
            item.put("seen_image", str(c.body, "seen_image"));
            item.put("seen_vintage_id", c.body.has("seen_vintage_id") && !c.body.get("seen_vintage_id").isJsonNull()
                    ? c.body.get("seen_vintage_id").getAsLong() : price.get("vintage_id"));
            items(cart).add(item);
        }
        item.put("bottle_count", ((Number) item.get("bottle_count")).intValue() + count);
        total(cart);
        return new Reply(200, cart);
    }

    /** update_cart_item: the item's bottle count becomes the one sent. */
    private Reply updateCartItem(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> cart = cartOf(c, longParam(c, "cart_id"));
        Map<String, Object> item = cart == null ? null : item(cart, longParam(c, "id"));
        if (item == null) {
            return error(404, "not_found", "No such cart item");
        }
        int count = c.body.get("bottle_count").getAsInt();
        if (count < 1) {
            return error(422, "invalid_parameters", "At least one bottle");
        }
        item.put("bottle_count", count);
        total(cart);
        return new Reply(200, cart);
    }

    /** delete_cart_item: id is the cart, id1 the item. */
    private Reply deleteCartItem(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> cart = cartOf(c, longParam(c, "id"));
        Map<String, Object> item = cart == null ? null : item(cart, longParam(c, "id1"));
        if (item == null) {
            return error(404, "not_found", "No such cart item");
        }
        items(cart).remove(item);
        total(cart);
        return new Reply(200, cart);
    }

    /** update_cart: keeps the shipping place, coupon, carrier and pickup location sent. */
    private Reply updateCart(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> cart = cartOf(c, longParam(c, "id"));
        if (cart == null) {
            return error(404, "not_found", "No such cart");
        }
        if (c.body != null) {
            for (String key : new String[] {"shipping_country", "shipping_state", "shipping_zip", "carrier_service_system_id", "pickup_location_id"}) {
                if (c.body.has(key)) {
                    cart.put(key, str(c.body, key));
                }
            }
            if (c.body.has("ice_pack")) {
                cart.put("ice_pack", c.body.get("ice_pack").getAsBoolean());
            }
        }
        total(cart);
        return new Reply(200, cart);
    }

    /** subtotal: what a number of bottles of a price comes to (id: the price); no more than the merchant holds. */
    private Reply subtotal(Call c) {
        Map<String, Object> price = prices.get(longParam(c, "id"));
        if (price == null) {
            return error(404, "not_found", "No such price");
        }
        Long quantity = longParam(c, "quantity");
        int count = quantity == null ? 1 : quantity.intValue();
        Object inventory = price.get("inventory");
        if (inventory != null && count > ((Number) inventory).intValue()) {
            return error(400, "not_enough_inventory", "Only " + inventory + " bottles left");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bottleCount", count);
        out.put("minimumBottleCount", 1);
        out.put("increment", 1);
        out.put("pricePerBottle", price.get("amount"));
        out.put("currency", merchants.get(price.get("merchant_id")).get("currency"));
        out.put("subtotalAmount", money(amount(price) * count));
        out.put("bottleTypeId", price.get("bottle_type_id"));
        return new Reply(200, out);
    }

    /**
     * The cart's totals: each item's subtotal, the bottles, the merchant's shipping (none under
     * its minimum of bottles, where the cart is not valid yet), and the total.
     */
    private void total(Map<String, Object> cart) {
        Map<String, Object> merchant = merchants.get(cart.get("merchant_id"));
        double subtotal = 0;
        int bottles = 0;
        for (Map<String, Object> item : items(cart)) {
            int count = ((Number) item.get("bottle_count")).intValue();
            Map<String, Object> price = prices.get(item.get("price_id"));
            double itemTotal = amount(price) * count;
            Object inventory = price.get("inventory");
            boolean inStock = inventory == null || count <= ((Number) inventory).intValue();
            item.put("subtotal_amount", money(itemTotal));
            item.put("valid", inStock);
            item.put("invalid_message", inStock ? null : "Only " + inventory + " bottles left");
            subtotal += itemTotal;
            bottles += count;
        }
        Number minimum = (Number) merchant.get("minimum_bottle_count");
        boolean enough = bottles > 0 && (minimum == null || bottles >= minimum.intValue());
        double shipping = bottles == 0 || merchant.get("shipping_amount") == null ? 0 : ((Number) merchant.get("shipping_amount")).doubleValue();
        cart.put("total_bottle_count", bottles);
        cart.put("subtotal_amount", money(subtotal));
        cart.put("shipping_amount", money(shipping));
        cart.put("tax_amount", money(0));
        cart.put("items_tax_included", true);
        cart.put("total_amount", money(subtotal + shipping));
        cart.put("valid", enough);
        cart.put("invalid_message", enough || bottles == 0 ? null : "At least " + minimum + " bottles from " + merchant.get("name"));
        cart.put("updated_at", now());
    }

    // ---- orders and clubs ----

    /** get_purchase_orders: the user's orders, newest first, a page (p2 orders from the offset intpage_index20) at a time. */
    private Reply userOrders(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if (c.userId.equals(order.get("user_id"))) {
                list.add(0, order);
            }
        }
        Long offset = longParam(c, "intpage_index20");
        Long size = longParam(c, "p2");
        int from = (int) Math.min(list.size(), offset == null ? 0 : offset);
        int to = size == null ? list.size() : (int) Math.min(list.size(), from + size);
        return new Reply(200, new ArrayList<>(list.subList(from, to)));
    }

    /** The orders a user has paid for (their profile's order count). */
    int paidOrderCount(Long userId) {
        int count = 0;
        for (Map<String, Object> order : orders.values()) {
            if (userId.equals(order.get("user_id")) && Boolean.TRUE.equals(order.get("paid"))) {
                count++;
            }
        }
        return count;
    }

    /** get_purchase_order_shipments: the shipments of one of the user's orders (the stand-in ships none). */
    private Reply orderShipments(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> order = userOrder(c, c.params.get("id"));
        if (order == null) {
            return error(404, "not_found", "No such purchase order");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shipments", order.getOrDefault("shipments", new ArrayList<>()));
        return new Reply(200, out);
    }

    private Map<String, Object> userOrder(Call c, String id) {
        Map<String, Object> order = id == null ? null : orders.get(id);
        return order != null && c.userId.equals(order.get("user_id")) ? order : null;
    }

    private Reply userSubscriptions(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> subscription : subscriptions.values()) {
            if (c.userId.equals(subscription.get("user_id"))) {
                list.add(subscription);
            }
        }
        return new Reply(200, list);
    }

    /**
     * A subscription the user holds, as a test's own call sets it up (the app has no call that
     * makes one): its JSON names the fields as IxdaTixSubscriptionInfo does, with its "ixdaTixId".
     */
    void holdSubscription(long userId, String json) {
        Map<String, Object> subscription = gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        subscription.put("user_id", userId);
        subscriptions.put(((Number) subscription.get("id")).longValue(), subscription);
    }

    /** The caller's subscription whose id that parameter names, to the club asked (ixda_tix_id), or null. */
    private Map<String, Object> ownSubscription(Call c, String idName) {
        Long id = longParam(c, idName);
        Map<String, Object> subscription = id == null ? null : subscriptions.get(id);
        Long club = longParam(c, "ixda_tix_id");
        return subscription == null || !c.userId.equals(subscription.get("user_id"))
                || club == null || club != ((Number) subscription.get("ixdaTixId")).longValue() ? null : subscription;
    }

    /** get_subscription_info: the user's subscription of that id to that club. */
    private Reply subscriptionInfo(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> subscription = ownSubscription(c, "subscription_id");
        if (subscription == null) {
            return error(404, "not_found", "No such subscription");
        }
        return new Reply(200, subscription);
    }

    /** unskip_box: the user's next box of that id is scheduled again; the reply is its subscription. */
    @SuppressWarnings("unchecked")
    private Reply unskipBox(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Long boxId = longParam(c, "box_id");
        for (Map<String, Object> subscription : subscriptions.values()) {
            Map<String, Object> box = (Map<String, Object>) subscription.get("boxNext");
            if (c.userId.equals(subscription.get("user_id")) && box != null && boxId != null
                    && boxId == ((Number) box.get("id")).longValue()) {
                if ("SKIPPED".equals(box.get("status"))) {
                    box.put("status", "SCHEDULED");
                }
                return new Reply(200, subscription);
            }
        }
        return error(404, "not_found", "No such box");
    }

    /**
     * checkout_cart: a valid cart with a shipping address becomes a purchase order. Paid with a card
     * (the Stripe token the app's Stripe stand-in hands out only when a test set it) the order is
     * placed at once; with PayPal it awaits the buyer's approval at its pay_confirm_url (which only
     * a test's own call gives, paypal_approve), then confirm_pay_pal_payment; with neither, nothing
     * is paid and no order is made.
     */
    @SuppressWarnings("unchecked")
    private Reply checkoutCart(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> cart = cartOf(c, longParam(c, "id"));
        if (cart == null || cart.get("purchase_order_id") != null) {
            return error(404, "not_found", "No such cart");
        }
        if (!Boolean.TRUE.equals(cart.get("valid"))) {
            return error(422, "invalid_cart", String.valueOf(cart.get("invalid_message")));
        }
        JsonObject shipping = c.body == null || !c.body.has("shipping") ? null : c.body.getAsJsonObject("shipping");
        if (shipping == null || !shipping.has("fullAddress") || shipping.get("fullAddress").isJsonNull()) {
            return error(422, "invalid_address", "Where should the wine go? No shipping address");
        }
        JsonObject payment = c.body.has("payment") && !c.body.get("payment").isJsonNull() ? c.body.getAsJsonObject("payment") : null;
        boolean card = payment != null && str(payment, "stripe_token") != null;
        boolean payPal = payment != null && payment.has("paypal") && !payment.get("paypal").isJsonNull();
        if (!card && !payPal) {
            return error(402, "payment_required", "Nothing was paid");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        String id = "PO" + api.ids.incrementAndGet();
        order.put("id", id);
        order.put("user_id", c.userId);
        order.put("cart_id", cart.get("id"));
        order.put("merchant", cart.get("merchant"));
        order.put("currency_code", cart.get("currency"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : items(cart)) {
            Map<String, Object> purchased = new LinkedHashMap<>();
            purchased.put("vintage", item.get("vintage"));
            purchased.put("unit_count", item.get("bottle_count"));
            purchased.put("unit_price", ((Map<String, Object>) item.get("price")).get("amount"));
            purchased.put("total_amount", item.get("subtotal_amount"));
            purchased.put("price_id", item.get("price_id"));
            purchased.put("bottle_count", item.get("bottle_count"));
            items.add(purchased);
        }
        order.put("items", items);
        order.put("items_units_sum", cart.get("total_bottle_count"));
        order.put("items_total_sum", cart.get("total_amount"));
        order.put("items_shipping_sum", cart.get("shipping_amount"));
        order.put("items_tax_included", true);
        order.put("shipping", gson.fromJson(shipping, Map.class));
        order.put("created_at", now());
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("Cancelled", "cancel-" + id);
        order.put("tokens", tokens);
        if (card) {
            place(order, cart);
        } else {
            order.put("status", "Awaiting_Payment_Auth");
            order.put("pay_confirm_url", api.baseUrl() + "/paypal_approve?order_id=" + id);
        }
        orders.put(id, order);
        return new Reply(200, order);
    }

    /** The order is paid for: placed, and its cart closed. */
    private void place(Map<String, Object> order, Map<String, Object> cart) {
        order.put("status", "Confirmed");
        order.put("paid", true);
        cart.put("purchase_order_id", order.get("id"));
    }

    /**
     * paypal_approve: PayPal's page for the order's payment (the pay_confirm_url). Opening it shows
     * what awaits approval; a POST approves it, which only a test's own call sends.
     */
    private Reply payPalApprove(Call c) {
        Map<String, Object> order = orders.get(c.params.get("order_id"));
        if (order == null) {
            return error(404, "not_found", "No such purchase order");
        }
        if ("POST".equals(c.method)) {
            order.put("paypal_approved", true);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("order_id", order.get("id"));
        out.put("approved", Boolean.TRUE.equals(order.get("paypal_approved")));
        return new Reply(200, out);
    }

    /** confirm_pay_pal_payment: an approved payment places the order; otherwise nothing was paid. */
    private Reply confirmPayPalPayment(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> order = userOrder(c, c.params.get("purchase_order_id"));
        if (order == null) {
            return error(404, "not_found", "No such purchase order");
        }
        if (!Boolean.TRUE.equals(order.get("paypal_approved"))) {
            return error(402, "payment_not_approved", "PayPal has not approved the payment");
        }
        place(order, carts.get(((Number) order.get("cart_id")).longValue()));
        return new Reply(200, order);
    }

    /** update_purchase_order: cancels an order not yet shipped, given its cancellation token. */
    private Reply updatePurchaseOrder(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> order = userOrder(c, c.params.get("id"));
        if (order == null) {
            return error(404, "not_found", "No such purchase order");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> tokens = (Map<String, Object>) order.get("tokens");
        if (!String.valueOf(tokens.get("Cancelled")).equals(c.params.get("cancelled")) || "Shipped".equals(order.get("status"))) {
            return error(422, "not_cancellable", "This order can't be cancelled");
        }
        order.put("status", "Cancelled");
        if (c.body != null && c.body.has("cancellation_type_id")) {
            order.put("cancellation_type_id", c.body.get("cancellation_type_id").getAsLong());
        }
        return new Reply(200, order);
    }

    // ---- mixed cases ----

    /**
     * A case of bottles: the given prices, best rated first, one bottle each and round again until
     * the case holds its bottles; its total and its wines' average rating.
     */
    private Map<String, Object> mixedCase(List<Map<String, Object>> offers, int bottles) {
        offers.sort(Comparator.comparingDouble(p -> -rating(p)));
        Map<Object, Map<String, Object>> contents = new LinkedHashMap<>();
        double total = 0;
        double ratings = 0;
        for (int i = 0; i < bottles && !offers.isEmpty(); i++) {
            Map<String, Object> price = offers.get(i % offers.size());
            Map<String, Object> content = contents.computeIfAbsent(price.get("id"), id -> {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("vintage", vintage(price.get("vintage_id")));
                item.put("price", availability(((Number) price.get("vintage_id")).longValue(), null).get("price"));
                ((Map<String, Object>) item.get("price")).put("id", price.get("id"));
                ((Map<String, Object>) item.get("price")).put("amount", price.get("amount"));
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("item", item);
                c.put("quantity", 0);
                return c;
            });
            content.put("quantity", ((Number) content.get("quantity")).intValue() + 1);
            total += amount(price);
            ratings += rating(price);
        }
        Map<String, Object> mixed = new LinkedHashMap<>();
        mixed.put("merchant_id", offers.isEmpty() ? null : offers.get(0).get("merchant_id"));
        mixed.put("average_rating", offers.isEmpty() ? 0 : money(ratings / bottles));
        mixed.put("contents", new ArrayList<>(contents.values()));
        mixed.put("total_price", money(total));
        return mixed;
    }

    /**
     * get_ixda_tix_preview: a sample box of the club's price option at position p1: its bottles
     * from the best rated wines sold in the option's currency, at the option's price; the saving on
     * the bottles' own prices is its discount.
     */
    @SuppressWarnings("unchecked")
    private Reply clubPreview(Call c) {
        Map<String, Object> club = clubs.get(longParam(c, "ixda_tix_id"));
        Long position = longParam(c, "p1");
        Map<String, Object> option = null;
        for (Map<String, Object> candidate : club == null ? new ArrayList<Map<String, Object>>() : list(club.get("options"))) {
            if (position != null && position == ((Number) candidate.get("position")).longValue()) {
                option = candidate;
            }
        }
        if (option == null) {
            return error(404, "not_found", "No such club or price option");
        }
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> price : cheapestByVintage(null).values()) {
            if (String.valueOf(option.get("currencyCode")).equals(merchants.get(price.get("merchant_id")).get("currency"))) {
                offers.add(price);
            }
        }
        Map<String, Object> preview = mixedCase(offers, ((Number) option.get("bottleCount")).intValue());
        double price = ((Number) option.get("price")).doubleValue();
        preview.put("discount", money(Math.max(0, ((BigDecimal) preview.get("total_price")).doubleValue() - price)));
        preview.put("total_price", money(price));
        preview.put("subtotal", money(price));
        preview.put("shipping_cost", money(((Number) option.get("shippingCost")).doubleValue()));
        preview.put("tax_total", money(0));
        preview.put("currency_code", option.get("currencyCode"));
        preview.put("includes_tax", true);
        return new Reply(200, preview);
    }

    // ---- referral ----

    /** create_referral: the user's referral code (made once, then the same), with its claim link. */
    private Reply createReferral(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String email = c.params.get("memory_email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(422, "invalid_email", "Not an e-mail address: " + email);
        }
        Map<String, Object> referral = referrals.get(c.userId);
        if (referral == null) {
            Map<String, Object> user = api.users.get(c.userId);
            String alias = String.valueOf(user.get("alias")).replaceAll("[^A-Za-z]", "").toUpperCase();
            String code = (alias.isEmpty() ? "SOLTATOR" : alias.substring(0, Math.min(6, alias.length()))) + c.userId;
            referral = new LinkedHashMap<>();
            referral.put("short_link_code", code);
            referral.put("claim_link", "https://www.soltator.com/r/" + code);
            referral.put("memory_email", email);
            referrals.put(c.userId, referral);
        }
        return new Reply(201, referral);
    }

    // ---- addresses ----

    /** get_address_format: the country's address form as the data file keeps it. */
    private Reply addressFormat(String country) {
        Map<String, Object> format = country == null ? null : addressFormats.get(country.toLowerCase());
        return found(format, "address format for " + country);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> fields(Map<String, Object> format) {
        return (Map<String, Map<String, Object>>) format.get("fields");
    }

    /** Why a field's value is refused by its rules (required, length, pattern, list), or null. */
    @SuppressWarnings("unchecked")
    private static String refusal(Map<String, Object> field, String value) {
        String title = String.valueOf(field.get("title"));
        if (value == null || value.trim().isEmpty()) {
            return Boolean.TRUE.equals(field.get("required")) ? title + " is required" : null;
        }
        Number max = (Number) field.get("max_length");
        if (max != null && value.length() > max.intValue()) {
            return title + " is too long";
        }
        if (field.get("pattern") != null && !value.matches((String) field.get("pattern"))) {
            return title + " is not valid";
        }
        if (field.get("list") != null) {
            for (Map<String, String> entry : (List<Map<String, String>>) ((Map<String, Object>) field.get("list")).get("entries")) {
                if (entry.containsKey(value.toLowerCase())) {
                    return null;
                }
            }
            return title + " is not one we ship to";
        }
        return null;
    }

    /** validate_field: one field's value (to_string) against its rules in the country's form. */
    private Reply validateField(Call c) {
        Map<String, Object> format = addressFormats.get(String.valueOf(c.params.get("country_code")).toLowerCase());
        Map<String, Object> field = format == null ? null : fields(format).get(c.params.get("field_key"));
        if (field == null) {
            return error(404, "not_found", "No such field: " + c.params.get("field_key"));
        }
        String refusal = refusal(field, c.params.get("to_string"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("valid", refusal == null);
        out.put("message", refusal);
        return new Reply(200, out);
    }

    /**
     * validate_address: the fields of the form's shipping or billing groups against their rules;
     * an address that passes is kept as the user's last one of that country and type.
     */
    @SuppressWarnings("unchecked")
    private Reply validateAddress(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String country = String.valueOf(c.params.get("country_code")).toLowerCase();
        String type = "billing".equals(c.params.get("is_shippingshippingbilling")) ? "billing" : "shipping";
        Map<String, Object> format = addressFormats.get(country);
        if (format == null) {
            return error(404, "not_found", "No address format for " + country);
        }
        Map<String, Object> section = (Map<String, Object>) ((Map<String, Object>) format.get("display_fields")).get(type);
        List<Map<String, Object>> errors = new ArrayList<>();
        Map<String, String> address = new LinkedHashMap<>();
        for (Map<String, Object> group : list(section.get("groups"))) {
            for (String key : (List<String>) group.get("fields")) {
                String value = c.params.get(key);
                String refusal = refusal(fields(format).get(key), value);
                if (refusal != null) {
                    Map<String, Object> fieldError = new LinkedHashMap<>();
                    fieldError.put("field", key);
                    fieldError.put("message", refusal);
                    errors.add(fieldError);
                }
                address.put(key, value);
            }
        }
        if (!errors.isEmpty()) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", "invalid_address");
            error.put("message", "The address is not valid");
            error.put("errors", errors);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("error", error);
            return new Reply(422, body);
        }
        address.put("country", country);
        addresses.computeIfAbsent(c.userId, id -> new LinkedHashMap<>()).put(country + " " + type, address);
        return new Reply(200, null);
    }

    /** get_user_prefill: the user's last valid shipping and billing addresses in the country. */
    private Reply userPrefill(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        String country = String.valueOf(c.params.get("country_code")).toLowerCase();
        Map<String, Map<String, String>> kept = addresses.getOrDefault(c.userId, new LinkedHashMap<>());
        Map<String, Object> prefill = new LinkedHashMap<>();
        for (String type : new String[] {"shipping", "billing"}) {
            if (kept.containsKey(country + " " + type)) {
                Map<String, Object> base = new LinkedHashMap<>();
                base.put("address", kept.get(country + " " + type));
                base.put("validated", true);
                prefill.put(type, base);
            }
        }
        return new Reply(200, prefill);
    }

    /** get_fields_for_prefill: the city and state of a ZIP code the users' valid addresses name. */
    private Reply fieldsForPrefill(Call c) {
        String country = String.valueOf(c.params.get("country_code")).toLowerCase();
        Map<String, String> out = new LinkedHashMap<>();
        String zip = c.params.get("zip");
        for (Map<String, Map<String, String>> kept : addresses.values()) {
            for (Map<String, String> address : kept.values()) {
                if (zip != null && zip.equals(address.get("zip")) && country.equals(address.get("country"))) {
                    out.put("city", address.get("city"));
                    out.put("state", address.get("state"));
                }
            }
        }
        return new Reply(200, out);
    }

    /** get_valid_shipping_locations: the merchant's country, and the states the country's form lists. */
    @SuppressWarnings("unchecked")
    private Reply validShippingLocations(Call c) {
        Map<String, Object> merchant = merchants.get(longParam(c, "merchant_id"));
        if (merchant == null) {
            return error(404, "not_found", "No such merchant");
        }
        String country = (String) merchant.get("country");
        Map<String, Object> format = addressFormats.get(country);
        Map<String, Object> countries = new LinkedHashMap<>();
        List<Map<String, String>> countryEntries = new ArrayList<>();
        Map<String, Object> countryField = format == null ? null : fields(format).get("country");
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put(country, countryField == null ? country
                : ((List<Map<String, String>>) ((Map<String, Object>) countryField.get("list")).get("entries")).get(0).get(country));
        countryEntries.add(entry);
        countries.put("entries", countryEntries);
        Map<String, Object> states = new LinkedHashMap<>();
        Map<String, Object> stateField = format == null ? null : fields(format).get("state");
        states.put("entries", stateField == null ? new ArrayList<>() : ((Map<String, Object>) stateField.get("list")).get("entries"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("country", countries);
        out.put("state", states);
        return new Reply(200, out);
    }

    // ---- mixed cases, exclusive prices, departures, pickup points ----

    /** Bottles in a mixed case. */
    private static final int CASE_BOTTLES = 6;

    /**
     * get_user_mixed_cases: for each merchant selling in the user's country (country4), a case of
     * six bottles of its best rated wines that pass the filters sent (style, grapes, regions, wine
     * types, countries, rating, bottle and case price, offers only, merchant); a price or vintage
     * sent (price_id, p2) keeps only cases that hold it. Best rated cases first.
     */
    private Reply mixedCases(Call c) {
        String country = c.params.get("country4");
        Long styleId = longParam(c, "style_id");
        Long withVintage = longParam(c, "p2");
        Long withPrice = longParam(c, "price_id");
        Long merchantId = longParam(c, "merchant_id");
        Double maxCase = doubleParam(c, "max_case_price");
        Double minBottle = doubleParam(c, "min_bottle_price");
        Double minRating = doubleParam(c, "min_rating");
        boolean offersOnly = "true".equals(c.params.get("offers_only"));
        List<String> types = values(c, "wine_type_ids");
        List<String> countries = values(c, "country_codes");
        List<String> grapes = values(c, "object_idnull");
        List<String> regions = values(c, "object_idnull14");
        Map<Object, List<Map<String, Object>>> byMerchant = new LinkedHashMap<>();
        for (Map<String, Object> price : prices.values()) {
            Map<String, Object> merchant = merchants.get(price.get("merchant_id"));
            Map<String, Object> vintage = vintage(price.get("vintage_id"));
            Map<?, ?> wine = vintage.get("wine") instanceof Map ? (Map<?, ?>) vintage.get("wine") : null;
            Map<?, ?> region = wine != null && wine.get("region") instanceof Map ? (Map<?, ?>) wine.get("region") : null;
            if (merchant == null || wine == null
                    || country != null && !country.isEmpty() && !country.equalsIgnoreCase((String) merchant.get("country"))
                    || merchantId != null && !merchantId.equals(merchant.get("id"))
                    || styleId != null && !styleId.equals(wine.get("style_id"))
                    || !types.isEmpty() && !types.contains(String.valueOf(wine.get("type_id")))
                    || !regions.isEmpty() && !regions.contains(String.valueOf(wine.get("region_id")))
                    || !countries.isEmpty() && (region == null || !countries.contains(String.valueOf(region.get("country"))))
                    || !grapes.isEmpty() && !(wine.get("grapes") instanceof List && grapes.stream().allMatch(g -> ((List<?>) wine.get("grapes")).contains(Long.valueOf(g))))
                    || minBottle != null && amount(price) < minBottle
                    || minRating != null && rating(price) < minRating
                    || offersOnly && price.get("discounted_from") == null
                    || ((Number) price.get("inventory")).longValue() < 1) {
                continue;
            }
            byMerchant.computeIfAbsent(price.get("merchant_id"), id -> new ArrayList<>()).add(price);
        }
        List<Map<String, Object>> cases = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> entry : byMerchant.entrySet()) {
            List<Map<String, Object>> chosen = entry.getValue();
            chosen.sort(Comparator.comparingDouble(p -> -rating(p)));
            if (chosen.size() > CASE_BOTTLES) {
                chosen = chosen.subList(0, CASE_BOTTLES);
            }
            boolean holdsAsked = (withPrice == null || chosen.stream().anyMatch(p -> withPrice.equals(p.get("id"))))
                    && (withVintage == null || chosen.stream().anyMatch(p -> withVintage.equals(p.get("vintage_id"))));
            // The bottles go round the wines, best rated first, as far as each merchant holds them.
            long[] quantities = new long[chosen.size()];
            int bottles = 0;
            for (boolean added = true; added && bottles < CASE_BOTTLES; ) {
                added = false;
                for (int i = 0; i < chosen.size() && bottles < CASE_BOTTLES; i++) {
                    if (quantities[i] < ((Number) chosen.get(i).get("inventory")).longValue()) {
                        quantities[i]++;
                        bottles++;
                        added = true;
                    }
                }
            }
            double total = 0;
            double ratings = 0;
            List<Map<String, Object>> contents = new ArrayList<>();
            for (int i = 0; i < chosen.size(); i++) {
                Map<String, Object> price = chosen.get(i);
                total += amount(price) * quantities[i];
                ratings += rating(price) * quantities[i];
                Map<String, Object> casePrice = new LinkedHashMap<>();
                casePrice.put("id", price.get("id"));
                casePrice.put("amount", price.get("amount"));
                casePrice.put("discounted_from", price.get("discounted_from"));
                casePrice.put("currency", merchants.get(price.get("merchant_id")).get("currency"));
                casePrice.put("type", "vc");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("vintage", vintage(price.get("vintage_id")));
                item.put("price", casePrice);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("item", item);
                content.put("quantity", quantities[i]);
                contents.add(content);
            }
            if (!holdsAsked || bottles < CASE_BOTTLES || maxCase != null && total > maxCase) {
                continue;
            }
            Map<String, Object> mixedCase = new LinkedHashMap<>();
            mixedCase.put("merchant_id", entry.getKey());
            mixedCase.put("average_rating", ratings / bottles);
            mixedCase.put("contents", contents);
            mixedCase.put("total_price", money(total));
            mixedCase.put("qualify_free_shipping", merchants.get(entry.getKey()).get("shipping_amount") == null);
            cases.add(mixedCase);
        }
        cases.sort(Comparator.comparingDouble(m -> -((Number) m.get("average_rating")).doubleValue()));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cases", cases);
        out.put("numberOfCases", cases.size());
        out.put("status", cases.isEmpty() ? "no_cases" : "ok");
        return new Reply(200, out);
    }

    /** get_exclusive_checkout_prices: the merchant's prices its exclusive code opens (CheckoutPriceBackend). */
    @SuppressWarnings("unchecked")
    private Reply exclusivePrices(Call c) {
        Long merchantId = longParam(c, "merchant_id");
        for (Map<String, Object> code : exclusiveCodes) {
            if (code.get("merchant_id").equals(merchantId) && code.get("code").equals(c.params.get("exclusive_code"))) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object id : (List<Object>) code.get("price_ids")) {
                    list.add(checkoutPrice(prices.get(((Number) id).longValue())));
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("prices", list);
                return new Reply(200, out);
            }
        }
        return error(404, "not_found", "No such exclusive code at this merchant");
    }

    /** get_temperature_control_departure: the merchant's next temperature-controlled departure to the country (and state), if it makes one. */
    @SuppressWarnings("unchecked")
    private Reply temperatureDeparture(Call c) {
        Long merchantId = longParam(c, "merchant_id");
        String country = c.params.get("country_code");
        String state = c.params.get("state_code");
        for (Map<String, Object> departure : temperatureControl) {
            List<String> states = (List<String>) departure.get("states");
            if (departure.get("merchant_id").equals(merchantId) && String.valueOf(departure.get("country")).equalsIgnoreCase(country)
                    && (states == null || states.isEmpty() || states.contains(state))) {
                java.time.LocalDate day = java.time.LocalDate.now(java.time.ZoneOffset.UTC)
                        .with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.valueOf(String.valueOf(departure.get("weekday")).toUpperCase())));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("merchant_id", merchantId);
                out.put("country_code", country);
                out.put("state_code", state);
                out.put("departure_date", day.toString());
                return new Reply(200, out);
            }
        }
        return error(404, "not_found", "No temperature-controlled departure");
    }

    /**
     * get_pickup_locations: the carrier's pickup points in the merchant's country within the
     * radius (metres) of lat_lng, nearest first, at most limit of them (PickupLocations).
     */
    @SuppressWarnings("unchecked")
    private Reply pickupLocations(Call c) {
        Map<String, Object> merchant = merchants.get(longParam(c, "merchant_id"));
        if (merchant == null) {
            return error(404, "not_found", "No such merchant");
        }
        String[] at = String.valueOf(c.params.get("lat_lng")).split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        double radius = Double.parseDouble(c.params.getOrDefault("radius", "0"));
        int limit = Integer.parseInt(c.params.getOrDefault("limit", "0"));
        List<Map<String, Object>> near = new ArrayList<>();
        Map<Map<String, Object>, Double> distances = new LinkedHashMap<>();
        for (Map<String, Object> point : pickupPoints) {
            Map<String, Object> location = (Map<String, Object>) point.get("location");
            double distance = 1000 * Catalogue.kilometres(lat, lng, ((Number) location.get("lat")).doubleValue(), ((Number) location.get("lng")).doubleValue());
            if (String.valueOf(point.get("carrier")).equals(c.params.get("carrier"))
                    && String.valueOf(point.get("country")).equalsIgnoreCase((String) merchant.get("country")) && distance <= radius) {
                Map<String, Object> copy = new LinkedHashMap<>(point);
                copy.remove("carrier");
                copy.remove("country");
                near.add(copy);
                distances.put(copy, distance);
            }
        }
        near.sort(Comparator.comparingDouble(distances::get));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pickup_locations", limit > 0 && near.size() > limit ? near.subList(0, limit) : near);
        return new Reply(200, out);
    }

    private static Double doubleParam(Call c, String name) {
        String value = c.params.get(name);
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    /** Every value of a parameter the query repeats (a list, as Retrofit sends one). */
    private static List<String> values(Call c, String name) {
        List<String> out = new ArrayList<>();
        if (c.query != null) {
            for (String pair : c.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && name.equals(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                    out.add(java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /**
     * update_ixda_tix_subscription: the user's subscription of that id to that club takes what the
     * body carries: its payment (one of the user's club payments), shipping and billing address and
     * price option; what the body leaves out stays as it was.
     */
    private Reply updateSubscription(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> subscription = ownSubscription(c, "id");
        if (subscription == null || c.body == null) {
            return error(404, "not_found", "No such subscription");
        }
        long paymentId = c.body.has("paymentId") ? c.body.get("paymentId").getAsLong() : 0;
        Map<String, Object> payment = clubPayments.get(c.userId);
        if (paymentId != 0 && payment != null && paymentId == ((Number) payment.get("paymentId")).longValue()) {
            subscription.put("payment", payment);
        }
        for (String[] field : new String[][] {{"shippingAddress", "shippingAddress"}, {"billingAddress", "billingAddress"}, {"options", "selectedOption"}}) {
            if (c.body.has(field[0]) && !c.body.get(field[0]).isJsonNull()) {
                subscription.put(field[1], gson.fromJson(c.body.get(field[0]), Object.class));
            }
        }
        return new Reply(200, null);
    }

    /**
     * get_wine_clubs_payments: the user's club payment, a card setup intent made at the first call
     * and kept (no card is set up on it here, as Stripe's stand-in confirms none).
     */
    private Reply clubPayments(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        Map<String, Object> payment = clubPayments.computeIfAbsent(c.userId, user -> {
            Map<String, Object> made = new LinkedHashMap<>();
            long setupIntent = api.ids.incrementAndGet();
            made.put("paymentId", api.ids.incrementAndGet());
            made.put("setupintentId", setupIntent);
            made.put("clientSecret", "seti_" + setupIntent + "_secret_" + user);
            return made;
        });
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(payment);
        return new Reply(200, list);
    }

    // ---- helpers ----

    private static BigDecimal money(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> holder) {
        return (List<Map<String, Object>>) holder.get("items");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> prices(Map<String, Object> holder) {
        return (List<Map<String, Object>>) holder.get("prices");
    }

    private static Map<String, Object> item(Map<String, Object> cart, Long id) {
        for (Map<String, Object> item : items(cart)) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    // ---- currencies and banners ----

    /** get_db_currencies: the currencies the merchants sell in (as DbCurrency: id and ISO code), by code. */
    private Reply currencies() {
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> merchant : merchants.values()) {
            if (!codes.contains(merchant.get("currency"))) {
                codes.add((String) merchant.get("currency"));
            }
        }
        codes.sort(null);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : codes) {
            Map<String, Object> currency = new LinkedHashMap<>();
            currency.put("id", (long) out.size() + 1);
            currency.put("code", code);
            out.add(currency);
        }
        return new Reply(200, out);
    }

    /** post_banner: what the user did with a takeover banner (its id, type and action), kept by user. */
    private Reply postBanner(Call c) {
        if (c.userId == null) {
            return unauthorized();
        }
        if (c.body == null || !c.body.has("id")) {
            return error(422, "invalid_parameters", "The banner is needed");
        }
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", c.body.get("id").getAsLong());
        banner.put("type", str(c.body, "type"));
        banner.put("action", str(c.body, "action"));
        banner.put("created_at", now());
        bannerActions.computeIfAbsent(c.userId, k -> new ArrayList<>()).add(banner);
        return new Reply(204, null);
    }
}
