package com.soltator.retrofit;

import android.net.Uri;
import com.google.gson.JsonObject;

import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.DbCurrency;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.MarketSettings;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BasicLabelScan;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.DealResponse;
import com.soltator.jsonModels.ExclusiveCheckoutPricesAndAvailability;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBody;
import com.soltator.jsonModels.IxdaTixPayment;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.jsonModels.IxdaTixSubscription;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.LightVintage;
import com.soltator.jsonModels.LightWine;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.NetPromoterPrompt;
import com.soltator.jsonModels.NetPromoterScore;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Ranks;
import com.soltator.jsonModels.Referral;
import com.soltator.jsonModels.Shipments;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.Subtotal;
import com.soltator.jsonModels.SuperCardResponse;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.jsonModels.UserRole;
import com.soltator.jsonModels.WineAdventure;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidateField;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.requestbodies.AddPriceUserVintageBody;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.requestbodies.CreateNewLightWineBody;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.requestbodies.DeleteUserBackgroundBody;
import com.soltator.requestbodies.DeleteUserPhotoBody;
import com.soltator.requestbodies.EditDrinkingWindowBody;
import com.soltator.requestbodies.LocationUserVintageBody;
import com.soltator.requestbodies.PersonalNoteUserVintageBody;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.requestbodies.PutCartItem;
import com.soltator.requestbodies.WishlistUserVintageBody;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.jsonModels.DistributionStructure;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.restmanager.jsonModels.MenuScanBasic;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.jsonModels.TopListFilter;
import com.soltator.restmanager.jsonModels.UserChangeLog;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CellarHistoryBackend;
import com.soltator.restmanager.vivinomodels.CompetitionBackend;
import com.soltator.restmanager.vivinomodels.UserRatedGrapeBackend;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserNotificationBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.PickupLocations;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.soltator.restmanager.vivinomodels.WineStyleLevelBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's REST API, as Retrofit calls it (SessionManager.getInstance().getApi()). Each method is
 * one endpoint under the base URL (ApiConfig.getBaseUrl()); ids and filters go as query
 * parameters, request bodies as JSON.
 */
public interface SoltatorGoRestInterface {

    @POST("accept_follow_request")
    Call<Void> acceptFollowRequest(@Query("soltator_id") long soltator_id);

    @POST("add_item_to_cart")
    Call<CartBackend> addItemToCart(@Body PostCartBody post_cart_body, @Query("string") String string, @Query("state_code") String state_code, @Query("current_user_zip") String current_user_zip, @Query("str") String str);

    @POST("add_place")
    Call<PlaceBackend> addPlace(@Query("user_id") long user_id, @Body AddPlaceBody body);

    @PUT("add_price_user_vintage")
    Call<Void> addPriceUserVintage(@Query("id") Long id, @Body AddPriceUserVintageBody body);

    @POST("add_promoter_score")
    Call<Void> addPromoterScore(@Query("score") Integer score, @Query("p1") Object p1, @Query("shared") Boolean shared, @Query("type") NetPromoterType type);

    @POST("add_wine")
    Call<UserVintageBackend> addWine(@Query("user_id") Long user_id, @Query("vintage_id") Long vintage_id, @Body AddWineBody body);

    @PUT("change_vintage_user_vintage")
    Call<UserVintageBackend> changeVintageUserVintage(@Query("id") Long id, @Body ChangeVintageUserVintageBody change_vintage_user_vintage_bo);

    @POST("checkout_cart")
    Call<PurchaseOrderFull> checkoutCart(@Query("id") long id, @Body PurchaseOrderBody purchase_order_body);

    @POST("confirm_pay_pal_payment")
    Call<PurchaseOrderFull> confirmPayPalPayment(@Query("purchase_order_id") String purchase_order_id, @Query("new_object") Object new_object);

    @POST("connect_to_social_network")
    Call<Void> connectToSocialNetwork(@Query("twitter") SocialNetwork twitter, @Query("id") String id, @Query("token_secret") String token_secret);

    @POST("create_cellar_record")
    Call<UserCellar> createCellarRecord(@Query("vintage_id") Long vintage_id, @Query("type") CellarHistoryType type, @Query("formatted_date") String formatted_date, @Query("count") int count, @Query("comment") String comment, @Query("quick_action") boolean quick_action);

    @POST("create_new_light_wine")
    Call<LightWine> createNewLightWine(@Body CreateNewLightWineBody body);

    @POST("create_new_light_wine_vintage")
    Call<LightVintage> createNewLightWineVintage(@Query("id") Object id, @Query("working_year") String working_year);

    @POST("create_new_user")
    Call<UserBackend> createNewUser(@Body CreateNewUserBody body);

    @POST("create_new_vintage")
    Call<VintageBackend> createNewVintage(@Query("wine_id") Long wine_id, @Query("vintage_year") String vintage_year, @Body CreateNewVintageBody body);

    @POST("create_referral")
    Call<Referral> createReferral(@Query("memory_email") String memory_email);

    @POST("create_review")
    Call<ReviewBackend> createReview(@Query("user_vintage_id") Long user_vintage_id, @Query("rating") float rating, @Query("note") String note);

    @Multipart
    @POST("create_story")
    Call<StoryBackend> createStory(@Query("text") String text, @Part MultipartBody.Part file_upload);

    @POST("create_unregistered_user")
    Call<UserBackend> createUnregisteredUser(@Body Map<String, Object> new_hash_map);

    @GET("get_stories")
    Call<List<StoryBackend>> getStories(@Query("user_id") long user_id, @Query("page") int page, @Query("per_page") int per_page);

    @GET("user_vintage_structure")
    Call<TasteCharacteristics.Structure> getUserVintageStructure(@Query("user_vintage_id") Long user_vintage_id);

    @GET("wishlist_share_link")
    Call<com.soltator.restmanager.jsonModels.WishlistShareLink> getWishlistShareLink(@Query("wishlist_id") long wishlist_id);

    @PUT("unskip_box")
    Call<IxdaTixSubscriptionInfo> unSkipBox(@Query("box_id") long box_id);

    @POST("create_user_vintage_structure")
    Call<Void> createUserVintageStructure(@Query("user_vintage_id") long user_vintage_id, @Body TasteCharacteristics.Structure body);

    @POST("create_wine_preference")
    Call<WinePreferenceProfileBackend> createWinePreference(@Query("user_id") long user_id, @Body WinePreferenceForm wine_preference_form);

    @POST("deals_email_subscription")
    Call<Void> dealsEmailSubscription(@Query("email") String email);

    @DELETE("delete_activity_comment")
    Call<Void> deleteActivityComment(@Query("activity_id") long activity_id, @Query("comment_id") Long comment_id);

    @DELETE("delete_cellar_record")
    Call<Void> deleteCellarRecord(@Query("id") long id);

    @DELETE("delete_cart_item")
    Call<CartBackend> deleteCartItem(@Query("id") long id, @Query("id1") long id1);

    @DELETE("delete_label")
    Call<Void> deleteLabel(@Query("label_id") String label_id);

    @DELETE("delete_menu_scan")
    Call<MenuScanFull> deleteMenuScan(@Query("id") int id);

    @DELETE("delete_review")
    Call<Void> deleteReview(@Query("review_id") Long review_id);

    @DELETE("delete_story")
    Call<Void> deleteStory(@Query("story_id") long story_id);

    @DELETE("delete_user")
    Call<Void> deleteUser(@Query("user_id") long user_id);

    @HTTP(method = "DELETE", path = "delete_user_background_image", hasBody = true)
    Call<UserBackend> deleteUserBackgroundImage(@Query("user_id") long user_id, @Body DeleteUserBackgroundBody body);

    @HTTP(method = "DELETE", path = "delete_user_photo", hasBody = true)
    Call<Void> deleteUserPhoto(@Query("user_id") long user_id, @Body DeleteUserPhotoBody body);

    @DELETE("delete_user_vintage")
    Call<BasicLabelScan> deleteUserVintage(@Query("user_vintage_id") Long user_vintage_id);

    @DELETE("delete_user_vintage_structure")
    Call<Void> deleteUserVintageStructure(@Query("id") Long id);

    @DELETE("delete_wine_preference")
    Call<Void> deleteWinePreference(@Query("id") long id);

    @PUT("drinking_window_user_vintage")
    Call<UserVintageBackend> drinkingWindowUserVintage(@Query("id") Long id, @Body EditDrinkingWindowBody body);

    @PUT("edit_activity_comment")
    Call<CommentBasic> editActivityComment(@Query("id") long id, @Query("comment_id") long comment_id, @Query("text") String text);

    @PUT("edit_label")
    Call<LabelScanBackend> editLabel(@Query("processing_id") String processing_id, @Query("edit_vintage_id") Long edit_vintage_id, @Query("add_to_collection") Boolean add_to_collection, @Query("mark_in_progress") Boolean mark_in_progress);

    @PUT("edit_menu_scan")
    Call<Void> editMenuScan(@Query("menu_scan_id") int menu_scan_id, @Body Map<String, Object> new_hash_map, @Query("id") Long id);

    @GET("explore")
    Call<ExploreResult> explore(@Query("explore_url") String explore_url);

    @GET("explore")
    Call<ExploreResult> explore(@Query("explore_url") String explore_url, @Query("number_of_wines") int number_of_wines);

    @GET("explore")
    Call<ExploreResult> explore(@Query("explore_url") String explore_url, @Query("from_amount") Float from_amount, @Query("to_amount") Float to_amount, @Query("currency_code") String currency_code);

    @GET("explore")
    Call<ExploreResult> explore(@Query("explore_url") String explore_url, @Query("from_amount") Float from_amount, @Query("to_amount") Float to_amount, @Query("number_of_wines") int number_of_wines);

    @GET("explore")
    Call<ExploreResult> explore(@Query("offset") int offset, @Query("page_size") int page_size, @Query("style_ids") List<Long> style_ids, @Query("type_ids") List<Integer> type_ids, @Query("country_codes") List<String> country_codes, @Query("grape_ids") List<Long> grape_ids, @Query("food_ids") List<Long> food_ids, @Query("region_ids") List<Long> region_ids, @Query("wine_id_list") List<Long> wine_id_list, @Query("selected_vintage_ids") Object selected_vintage_ids, @Query("min_rating") Float min_rating, @Query("max_rating") Float max_rating, @Query("wine_years") List<Integer> wine_years, @Query("min_price") Float min_price, @Query("max_price") Float max_price, @Query("resolve_currency") Currency resolve_currency, @Query("stringpref_key_statenull") String stringpref_key_statenull, @Query("price_min") Float price_min, @Query("price_max") Float price_max, @Query("rating_min") Float rating_min, @Query("rating_max") Float rating_max, @Query("volume_min") Float volume_min, @Query("volume_max") Float volume_max, @Query("age_min") Float age_min, @Query("age_max") Float age_max, @Query("alcohol_min") Float alcohol_min, @Query("alcohol_max") Float alcohol_max, @Query("language_code") Object language_code, @Query("vc") PriceAvailabilityType vc, @Query("sort_by") String sort_by, @Query("order_by") String order_by, @Query("grape_filter") GrapeFilter grape_filter, @Query("p32") Object p32, @Query("query") String query, @Query("exclude_ids") List<Long> exclude_ids, @Query("p35") Object p35, @Query("p36") boolean p36, @Query("top_list_filter") TopListFilter top_list_filter, @Query("wsa_year") Integer wsa_year, @Query("natural") Boolean natural, @Query("include_prices") boolean include_prices, @Query("bottle_size_ids") List<Long> bottle_size_ids);

    @GET("explore_uwpp")
    Call<ExploreResult> exploreUWPP(@Query("style_ids") List<Long> style_ids, @Query("wine_types") ArrayList<Integer> wine_types, @Query("p2") Object p2, @Query("varietal_ids") List<Long> varietal_ids, @Query("p4") Object p4, @Query("region_ids") List<Long> region_ids, @Query("merchant_ids") List<Long> merchant_ids, @Query("p7") Object p7, @Query("p8") Object p8, @Query("p9") Object p9, @Query("p10") Object p10, @Query("p11") Object p11, @Query("currency") Currency currency, @Query("state") String state, @Query("p14") Object p14, @Query("p15") Object p15, @Query("p16") Object p16, @Query("p17") Object p17, @Query("p18") Object p18, @Query("p19") Object p19, @Query("p20") Object p20, @Query("p21") Object p21, @Query("p22") Object p22, @Query("p23") Object p23, @Query("p24") int p24, @Query("p25") Object p25, @Query("p26") Object p26, @Query("grape_filter") GrapeFilter grape_filter, @Query("include_deals") Boolean include_deals, @Query("p29") Object p29, @Query("search_ids") List<Long> search_ids, @Query("p31") boolean p31, @Query("p32") Object p32, @Query("p33") Object p33, @Query("p34") Object p34, @Query("include_details") Boolean include_details, @Query("include_reviews") Boolean include_reviews, @Query("xdo") PriceAvailabilityType xdo);

    @POST("follow_user")
    Call<Void> followUser(@Query("id") Long id);

    @GET("friends_rankings")
    Call<Ranks> friendsRankings(@Query("user_id") Long user_id, @Query("friends_page") int friends_page, @Query("friends_page_size") int friends_page_size);

    @GET("wine_style_friends_rankings")
    Call<Ranks> getWineStyleFriendsRankings(@Query("user_id") long user_id, @Query("style_id") long style_id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("user_wine_style_country_rank")
    Call<Ranks> getUserWineStyleCountryRank(@Query("user_id") long user_id, @Query("style_id") long style_id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("get_active_widgets_content")
    Call<List<ContentWidget>> getActiveWidgetsContent(@Query("for_you") String for_you, @Query("show_preview") Integer show_preview, @Query("p2") Object p2);

    @GET("get_full_content")
    Call<ContentWidget> getFullContent(@Query("mc_id") String mc_id, @Query("country") String country, @Query("language") String language, @Query("show_preview") Integer show_preview);

    @GET("get_activities")
    Call<List<ActivityItem>> getActivities(@Query("last_item_id") long last_item_id, @Query("p1") long p1);

    @GET("get_activity_comments")
    Call<CommentBasic[]> getActivityComments(@Query("activity_id") long activity_id, @Query("page_offset") int page_offset, @Query("page_size") int page_size);

    @GET("get_activity_detail")
    Call<ActivityItem> getActivityDetail(@Query("activity_id") long activity_id);

    @GET("get_activity_likes")
    Call<LikeBasic[]> getActivityLikes(@Query("activity_id") Long activity_id, @Query("offset") Integer offset, @Query("page_size") Integer page_size);

    @GET("get_address_format")
    Call<AddressFormat> getAddressFormat(@Query("country_code") String country_code);

    @GET("get_adventure")
    Call<WineAdventure.AdventureBackend> getAdventure(@Query("parseadventure_data_url") Uri parseadventure_data_url);

    @GET("get_all_grapes")
    Call<Grape[]> getAllGrapes();

    @GET("get_best_reviews_for_vintages")
    Call<Map<Long, List<ReviewBackend>>> getBestReviewsForVintages(@Query("v_ids") String v_ids, @Query("p1") int p1);

    @GET("get_cart")
    Call<CartBackend> getCart(@Query("cart_id") Long cart_id);

    @GET("get_carts")
    Call<ArrayList<CartBackend>> getCarts();

    @GET("get_cellar_action")
    Call<CellarHistoryBackend> getCellarAction(@Query("vintage_id") long vintage_id);

    @GET("get_changed_user_vintages")
    Call<UserChangeLog> getChangedUserVintages(@Query("user_id") long user_id, @Query("last_modified") long last_modified, @Query("excluded") List<Long> excluded);

    @GET("get_competitions")
    Call<List<CompetitionBackend>> getCompetitions();

    @GET("get_countries")
    Call<CountryBackend[]> getCountries(@Query("p0") boolean p0, @Query("p1") boolean p1);

    @GET("get_country")
    Call<CountryBackend> getCountry(@Query("code") String code);

    @GET("get_country_manager")
    Call<CountryManager> getCountryManager(@Query("string") String string, @Query("string1") String string1, @Query("string2") String string2);

    @GET("get_db_currencies")
    Call<List<DbCurrency>> getDbCurrencies();

    @GET("get_deals")
    Call<List<DealResponse>> getDeals(@Query("country") String country, @Query("state") String state, @Query("p2") int p2, @Query("market_price_id") List<Long> market_price_id);

    @GET("get_distribution_structure")
    Call<DistributionStructure> getDistributionStructure(@Query("merchant_ids") List<Long> merchant_ids, @Query("wine_style_ids") List<Long> wine_style_ids, @Query("wine_type_ids") List<Integer> wine_type_ids, @Query("country_codes") List<String> country_codes, @Query("grape_ids") List<Long> grape_ids, @Query("food_ids") List<Long> food_ids, @Query("region_ids") List<Long> region_ids, @Query("winery_ids") List<Long> winery_ids, @Query("vintage_ids") List<Long> vintage_ids, @Query("wine_years") List<Integer> wine_years, @Query("price_range_min") Float price_range_min, @Query("price_range_max") Float price_range_max, @Query("min_rating") Float min_rating, @Query("max_rating") Float max_rating, @Query("currency_code") Currency currency_code, @Query("query") String query, @Query("bottle_size_ids") List<Long> bottle_size_ids);

    @GET("get_exclusive_checkout_prices")
    Call<ExclusiveCheckoutPricesAndAvailability> getExclusiveCheckoutPrices(@Query("merchant_id") Long merchant_id, @Query("exclusive_code") String exclusive_code);

    @GET("get_featured_users")
    Call<List<UserBackend>> getFeaturedUsers(@Query("p0") int p0, @Query("p1") int p1);

    @GET("get_fields_for_prefill")
    Call<Map<String, String>> getFieldsForPrefill(@Query("country_code") String country_code, @QueryMap HashMap<String,String> params);

    @GET("get_followers")
    Call<List<UserBackend>> getFollowers(@Query("user_id") long user_id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("get_following")
    Call<List<UserBackend>> getFollowing(@Query("user_id") long user_id, @Query("p1") int p1, @Query("p2") int p2, @Query("p3") boolean p3);

    @GET("get_following")
    Call<List<UserBackend>> getFollowing(@Query("user_id") long user_id, @Query("p1") int p1, @Query("p2") int p2);

    @GET("get_mutual_followers")
    Call<List<UserBackend>> getMutualFollowers(@Query("user_id") long user_id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("get_grape")
    Call<GrapeDeepdive> getGrape(@Query("id") Long id);

    @GET("get_helpful_community_wine_reviews")
    Call<List<ReviewBackend>> getHelpfulCommunityWineReviews(@Query("integeryearint1") Long integeryearint1);

    @GET("get_helpful_community_wine_reviews")
    Call<List<ReviewBackend>> getHelpfulCommunityWineReviews(@Query("wine_id") Long wine_id, @Query("year") Integer year, @Query("limit") Integer limit);

    @GET("get_latest_community_wine_reviews")
    Call<List<ReviewBackend>> getLatestCommunityWineReviews(@Query("wine_id") Long wine_id, @Query("year") Integer year, @Query("offset") Integer offset, @Query("limit") Integer limit);

    @GET("get_is_valid_email")
    Call<EmailValidityCheckModel> getIsValidEmail(@Query("email") String email);

    @GET("get_ixda_tix_user_subscriptions")
    Call<List<IxdaTixSubscription>> getIxdaTixUserSubscriptions();

    @GET("get_label")
    Call<LabelScanBackend> getLabel(@Query("id") Long id);

    @GET("get_label")
    Call<LabelScanBackend> getLabel(@Query("processing_id") String processing_id);

    @GET("get_market_settings")
    Call<MarketSettings> getMarketSettings(@Query("country_code") String country_code);

    @GET("get_match_percentage")
    Call<MatchPercentageBackend> getMatchPercentage(@Query("current_user_id") Object current_user_id, @Query("vintage_id") long vintage_id);

    @GET("get_menu_scan")
    Call<MenuScanFull> getMenuScan(@Query("menu_scan_id") int menu_scan_id);

    @GET("get_merchant")
    Call<MerchantBackend> getMerchant(@Query("to_string") String to_string);

    @GET("get_merchant_checkout_prices_and_availability")
    Call<MerchantCheckoutPricesAndAvailability> getMerchantCheckoutPricesAndAvailability(@Query("local_id") Long local_id, @Query("stringpref_key_countrynull") String stringpref_key_countrynull, @Query("resources") String resources);

    @GET("get_net_promoter_prompt")
    Call<NetPromoterPrompt> getNetPromoterPrompt();

    @GET("get_promoter_score")
    Call<NetPromoterScore> getPromoterScore();

    @GET("get_near_by_places")
    Call<List<PlaceBackend>> getNearByPlaces(@Query("location") String location, @Query("query") String query);

    @GET("get_price_availability")
    Call<PriceAvailabilityResponse> getPriceAvailability(@Query("ids") String ids, @Query("country") String country, @Query("state") String state);

    @GET("get_price_range")
    Call<PriceRange> getPriceRange();

    @GET("get_purchase_order")
    Call<PurchaseOrder> getPurchaseOrder(@Query("order_id") String order_id);

    @GET("get_purchase_order_shipments")
    Call<Shipments> getPurchaseOrderShipments(@Query("id") String id);

    @GET("get_purchase_orders")
    Call<ArrayList<PurchaseOrder>> getPurchaseOrders(@Query("user_id") Long user_id, @Query("intpage_index20") int intpage_index20, @Query("p2") int p2);

    @GET("get_rating_activities")
    Call<List<ActivityItem>> getRatingActivities(@Query("id") String id, @Query("p1") int p1, @Query("p2") int p2, @Query("p3") Object p3);

    @GET("get_region")
    Call<RegionBackend> getRegion(@Query("object_id") long object_id);

    @GET("get_review")
    Call<ReviewBackend> getReview(@Query("id") Long id);

    @GET("get_review_for_server_id")
    Call<ReviewBackend> getReviewForServerId(@Query("id") Long id);

    @GET("get_reviews_for_vintage")
    Call<List<ReviewBackend>> getReviewsForVintage(@Query("vintage_id") Long vintage_id, @Query("per_page") Integer per_page, @Query("page") Integer page);

    @GET("get_signal_types")
    Call<List<SignalType>> getSignalTypes();

    @GET("get_skip_reasons")
    Call<List<IxdaTixReason>> getSkipReasons();

    @GET("get_social_friends")
    Call<List<UserBackend>> getSocialFriends(@Query("facebook") SocialNetwork facebook, @Query("user_id") String user_id, @Query("token") String token);

    @GET("get_story")
    Call<StoryBackend> getStory(@Query("story_id") long story_id);

    @GET("get_subscription_info")
    Call<IxdaTixSubscriptionInfo> getSubscriptionInfo(@Query("ixda_tix_id") long ixda_tix_id, @Query("subscription_id") Long subscription_id);

    @GET("get_super_cards")
    Call<SuperCardResponse> getSuperCards();

    @GET("get_taste_characteristics")
    Call<TasteCharacteristics> getTasteCharacteristics(@Query("wine_id") Long wine_id);

    @GET("get_top_list")
    Call<TopListBackend> getTopList(@Query("top_list_id") String top_list_id);

    @GET("get_top_list_for_wine_style")
    Call<List<TopListBackend>> getTopListForWineStyle(@Query("user_id") long user_id, @Query("wine_style_id") Long wine_style_id, @Query("p2") boolean p2);

    @GET("get_top_lists")
    Call<List<TopListBackend>> getTopLists(@Query("user_id") long user_id, @Query("computational") String computational, @Query("stringpref_key_countryus") String stringpref_key_countryus, @Query("stringpref_key_statenull") String stringpref_key_statenull, @Query("p4") boolean p4);

    @GET("get_ugcreport_types")
    Call<List<UGCReportType>> getUGCReportTypes();

    @GET("get_unsubscribe_reasons")
    Call<List<IxdaTixReason>> getUnsubscribeReasons();

    @GET("get_user")
    Call<UserBackend> getUser(@Query("id") String id);

    @GET("get_user_adventures")
    Call<WineAdventure.UserAdventures> getUserAdventures(@Query("user_id") long user_id);

    @GET("get_user_info")
    Call<UserBackend> getUserInfo(@Query("user_id") long user_id, @Query("p1") boolean p1, @Query("p2") boolean p2);

    @GET("get_user_info")
    Call<UserBackend> getUserInfo(@Query("user_seo") String user_seo, @Query("p1") boolean p1, @Query("p2") boolean p2);

    @GET("get_user_latest_activities")
    Call<List<ActivityItem>> getUserLatestActivities(@Query("user") String user, @Query("page") long page, @Query("limit") int limit);

    @GET("get_user_top_rated_vintages")
    Call<List<UserVintageBackend>> getUserTopRatedVintages(@Query("user") String user, @Query("page") long page, @Query("limit") int limit);

    @GET("get_user_wishlist")
    Call<List<UserVintageBackend>> getUserWishlist(@Query("user") String user, @Query("page") long page, @Query("limit") int limit);

    @GET("get_user_wine_style_vintages")
    Call<List<UserVintageBackend>> getUserWineStyleVintages(@Query("user_id") long user_id, @Query("style_id") long style_id);

    @GET("get_wine_clubs_payments")
    Call<List<IxdaTixPayment>> getWineClubsPayments();

    @GET("get_temperature_control_departure")
    Call<Object> getTemperatureControlDeparture(@Query("merchant_id") long merchant_id, @Query("country_code") String country_code, @Query("state_code") String state_code);

    @DELETE("disconnect_from_social_network")
    Call<Void> disconnectFromSocialNetwork(@Query("network") SocialNetwork network);

    @GET("find_vintages")
    Call<List<VintageBackend>> findVintages(@Query("query") String query);

    @GET("get_address_format_autocomplete_prefill")
    Call<Map<String, String>> getAddressFormatAutocompletePrefill(@Query("id") String id, @Query("country_code") String country_code);

    @GET("get_pickup_locations")
    Call<PickupLocations> getPickupLocations(@Query("merchant_id") long merchant_id, @Query("carrier") String carrier, @Query("type") String type, @Query("limit") int limit, @Query("lat_lng") String lat_lng, @Query("radius") int radius);

    @GET("get_wine_highlights")
    Call<List<WineHighlightBackend>> getWineHighlights(@Query("wine_id") long wine_id, @Query("offset") int offset, @Query("limit") int limit, @Query("country") String country, @Query("state") String state);

    @GET("get_ixda_tix_preview")
    Call<MixedCaseWithCosts> getIxdaTixPreview(@Query("ixda_tix_id") long ixda_tix_id, @Query("p1") int p1, @Query("p2") Object p2);

    @PUT("update_wine_menu_scan_match")
    Call<MenuScanMatch<VintageBackend>> updateWineMenuScanMatch(@Query("menu_scan_id") int menu_scan_id, @Query("match_id") int match_id, @Query("vintage_id") long vintage_id, @Query("vintage_year") String vintage_year, @Body HashMap body);

    @GET("get_user_mixed_cases")
    Call<MixedCases> getUserMixedCases(@Query("user_id") long user_id, @Query("style_id") Long style_id, @Query("p2") Object p2, @Query("price_id") Long price_id, @Query("max_case_price") Float max_case_price, @Query("min_bottle_price") Float min_bottle_price, @Query("p6") Object p6, @Query("offers_only") Boolean offers_only, @Query("min_rating") Float min_rating, @Query("merchant_id") Long merchant_id, @Query("wine_type_ids") List<Long> wine_type_ids, @Query("country_codes") List<String> country_codes, @Query("object_idnull") List<Long> object_idnull, @Query("to_stringnull") String to_stringnull, @Query("object_idnull14") List<Long> object_idnull14, @Query("country4") Object country4, @Query("state_code") Object state_code);

    @GET("get_user_notifications")
    Call<List<UserNotificationBackend>> getUserNotifications(@Query("locale") Locale locale, @Query("p1") long p1, @Query("p2") int p2);

    @GET("get_user_notifications_settings")
    Call<List<Notification>> getUserNotificationsSettings(@Query("user_id") long user_id);

    @GET("get_user_offline_places")
    Call<List<PlaceBackend>> getUserOfflinePlaces(@Query("current_user_id") Object current_user_id);

    @GET("get_user_online_places")
    Call<List<PlaceBackend>> getUserOnlinePlaces(@Query("current_user_id") long current_user_id);

    @GET("get_user_prefill")
    Call<Prefill> getUserPrefill(@Query("country_code") String country_code);

    @GET("get_user_rated_grapes")
    Call<List<UserRatedGrapeBackend>> getUserRatedGrapes(@Query("session_user_id") long session_user_id, @Query("review_count") long review_count);

    @GET("get_user_rated_regions")
    Call<List<RegionBackend>> getUserRatedRegions(@Query("session_user_id") long session_user_id, @Query("review_count") long review_count);

    @GET("get_user_roles")
    Call<List<UserRole>> getUserRoles(@Query("user_roles_param") Long user_roles_param);

    @GET("get_user_styles")
    Call<List<UserWineStyleBackend>> getUserStyles(@Query("my_user_id") long my_user_id, @Query("total_review_count") long total_review_count);

    @GET("get_user_vintage")
    Call<UserVintageBackend> getUserVintage(@Query("id") Long id);

    @GET("get_user_vintage")
    Call<UserVintageBackend> getUserVintage(@Query("id") Long id, @Query("p1") Boolean p1);

    @GET("get_user_vintage_recommendations")
    Call<List<VintageBackend>> getUserVintageRecommendations(@Query("user_id") long user_id, @Query("minimumnull") Float minimumnull, @Query("maximumnull") Float maximumnull, @Query("p3") int p3);

    @GET("get_user_vintages")
    Call<List<UserVintageBackend>> getUserVintages(@Query("range") int range, @Query("p1") int p1);

    @GET("get_user_wine_styles")
    Call<UserWineStyleBackend> getUserWineStyles(@Query("user_id") Object user_id, @Query("style_id") Long style_id);

    @GET("get_users_wine_styles_recommendation")
    Call<List<Integer>> getUsersWineStylesRecommendation(@Query("user_id") long user_id);

    @GET("get_valid_shipping_locations")
    Call<ValidShippingLocations> getValidShippingLocations(@Query("merchant_id") long merchant_id, @Query("shipping_country") String shipping_country);

    @GET("get_vintage")
    Call<VintageBackend> getVintage(@Query("wine_id") Long wine_id, @Query("year") String year);

    @GET("get_vintage_details")
    Call<VintageBackend> getVintageDetails(@Query("vintage_id") String vintage_id, @Query("p1") boolean p1, @Query("top_list_include") TopListInclude top_list_include, @Query("p3") boolean p3, @Query("p4") Object p4, @Query("p5") Object p5, @Query("state") String state);

    @GET("get_vintage_details")
    Call<VintageBackend> getVintageDetails(@Query("vintage_id") String vintage_id, @Query("p1") boolean p1, @Query("top_list_include") TopListInclude top_list_include, @Query("p3") boolean p3, @Query("p4") Object p4, @Query("p5") Object p5, @Query("state") String state, @Query("p7") boolean p7);

    @GET("get_wine_clubs")
    Call<List<IxdaTix>> getWineClubs(@Query("state_code") Object state_code, @Query("acquisition_source") AcquisitionSource acquisition_source);

    @GET("get_wine_clubs")
    Call<List<IxdaTix>> getWineClubs(@Query("country") String country, @Query("state") String state, @Query("acquisition_source") AcquisitionSource acquisition_source);

    @GET("get_wine_critics")
    Call<List<WineCriticBackend>> getWineCritics();

    @GET("get_wine_experience_levels")
    Call<List<WineStyleLevelBackend>> getWineExperienceLevels();

    @GET("get_wine_index_checkout_prices_and_availability")
    Call<WineIndexCheckoutPricesAndAvailability> getWineIndexCheckoutPricesAndAvailability(@Query("wine_id") long wine_id, @Query("stringpref_key_countrynull") String stringpref_key_countrynull, @Query("stringpref_key_statenullres") Object stringpref_key_statenullres);

    @GET("get_wine_preference_profile")
    Call<WinePreferenceProfileBackend> getWinePreferenceProfile(@Query("user_id") long user_id);

    @GET("get_wine_preference_profile")
    Call<WinePreferenceProfileBackend> getWinePreferenceProfile(@Query("user_id") String user_id);

    @GET("get_wine_reviews")
    Call<List<ReviewBackend>> getWineReviews(@Query("wine_id") Long wine_id, @Query("p1") int p1);

    @GET("get_wine_reviews_for_user")
    Call<List<ReviewBackend>> getWineReviewsForUser(@Query("current_user_id") Object current_user_id, @Query("wine_id") Long wine_id);

    @GET("get_wine_reviews_for_user_following")
    Call<List<ReviewBackend>> getWineReviewsForUserFollowing(@Query("wine_id") Long wine_id, @Query("year") Integer year);

    @GET("get_wine_styles_no_stream")
    Call<List<WineStyleBackend>> getWineStylesNoStream();

    @GET("get_winery_best_rated")
    Call<List<VintageBackend>> getWineryBestRated(@Query("winery_id") long winery_id);

    @GET("get_winery_details")
    Call<WineryBackend> getWineryDetails(@Query("winery_id") Long winery_id);

    @GET("get_winery_details_from_seo")
    Call<WineryBackend> getWineryDetailsFromSeo(@Query("seo_name") String seo_name);

    @GET("get_winery_reviews")
    Call<List<ReviewBackend>> getWineryReviews(@Query("winery_id") long winery_id, @Query("p1") int p1, @Query("p2") int p2, @Query("user_id") Long user_id, @Query("p4") Object p4);

    @GET("get_winery_wines")
    Call<List<WineBackend>> getWineryWines(@Query("winery_id") long winery_id, @Query("available_only") boolean available_only, @Query("p2") int p2);

    @POST("ignore_follow_request")
    Call<Void> ignoreFollowRequest(@Query("soltator_id") long soltator_id);

    @POST("like_activity")
    Call<LikeBasic> likeActivity(@Query("activity_id") long activity_id, @Query("text") String text);

    @PUT("location_user_vintage")
    Call<Void> locationUserVintage(@Query("id") Long id, @Body LocationUserVintageBody body);

    @POST("logout")
    Call<Void> logout();

    @POST("merge_user")
    Call<Void> mergeUser(@Query("token") String token, @Query("p1") int p1);

    @GET("multi_find_vintages")
    Call<Map<Integer, VintageBackend>> multiFindVintages(@Query("multi_search_info") List multi_search_info);

    @PUT("personal_note_user_vintage")
    Call<Void> personalNoteUserVintage(@Query("id") Long id, @Body PersonalNoteUserVintageBody personal_note_body);

    @POST("post_activity_comment")
    Call<CommentBasic> postActivityComment(@Query("activity_id") long activity_id, @Query("text") String text);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> refreshOAuthToken(@Field("grant_type") String grant_type, @Field("refresh_token") String refresh_token, @Field("client_id") String client_id, @Field("client_secret") String client_secret);

    @POST("push_token")
    Call<Void> sendPushToken(@Query("token") String token);

    @POST("post_banner")
    Call<Void> postBanner(@Body Banner banner);

    @POST("request_login_link")
    Call<Void> requestLoginLink(@Query("email") String email);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenLogin(@Field("grant_type") String grant_type, @Field("username") String username, @Field("password") String password, @Field("client_id") String client_id, @Field("client_secret") String client_secret);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenExternal(@Field("grant_type") String grant_type, @Field("network") SocialNetwork network, @Field("token") String token, @Field("user_id") String user_id, @Field("client_id") String client_id, @Field("client_secret") String client_secret);

    @FormUrlEncoded
    @POST("request_user_token")
    Call<OAuth> requestUserToken(@Field("user") String user, @Field("client_id") String client_id, @Field("client_secret") String client_secret);

    @DELETE("revoke_follow_request")
    Call<Void> revokeFollowRequest(@Query("soltator_id") long soltator_id);

    @POST("send_price_click_event")
    Call<Void> sendPriceClickEvent(@Query("checkout_price_id") Long checkout_price_id, @Body Map<String, Object> new_hash_map);

    @POST("send_signal")
    Call<Void> sendSignal(@Body SignalInput signal_input);

    @GET("subtotal")
    Call<Subtotal> subtotal(@Query("id") long id, @Query("quantity") Integer quantity, @Query("limit") Integer limit, @Query("country") String country, @Query("state_abbreviation") String state_abbreviation);

    @GET("top_users")
    Call<Ranks> topUsers(@Query("country_code") String country_code, @Query("top_users_page") int top_users_page, @Query("top_users_page_size") int top_users_page_size);

    @DELETE("unlike_activity")
    Call<Void> unlikeActivity(@Query("activity_id") long activity_id, @Query("like_id") long like_id);

    @DELETE("unfollow_user")
    Call<Void> unfollowUser(@Query("soltator_id") long soltator_id);

    @PUT("update_cart")
    Call<CartBackend> updateCart(@Query("id") long id, @Body PutCartBody body);

    @PUT("update_cart_item")
    Call<CartBackend> updateCartItem(@Query("cart_id") long cart_id, @Query("id") long id, @Body PutCartItem cart_item);

    @PUT("update_cellar_record")
    Call<Void> updateCellarRecord(@Query("local_cellar_id") long local_cellar_id, @Query("date_string") String date_string, @Query("quantity") int quantity, @Query("comment") String comment);

    @PUT("update_ixda_tix_subscription")
    Call<Void> updateIxdaTixSubscription(@Query("ixda_tix_id") long ixda_tix_id, @Query("id") long id, @Body IxdaTixBody model);

    @PUT("update_purchase_order")
    Call<PurchaseOrder> updatePurchaseOrder(@Query("id") String id, @Query("cancelled") Object cancelled, @Body PurchaseOrderCancelBody new_status);

    @PUT("update_review")
    Call<Void> updateReview(@Query("id") long id, @Query("rating") float rating, @Query("note") String note);

    @PUT("update_story")
    Call<Void> updateStory(@Query("story_id") long story_id, @Query("new_text") String new_text);

    @PUT("update_user_adventure")
    Call<WineAdventure.UserAdventureBackend> updateUserAdventure(@Query("local_id") long local_id, @Body Progress progress);

    @PUT("update_user_notifications_settings")
    Call<List<Notification>> updateUserNotificationsSettings(@Query("user_id") long user_id, @Body ArrayList<Notification> notifications);

    @PUT("update_user_settings")
    Call<UserBackend> updateUserSettings(@Query("id") Long id, @Body JsonObject object);

    @Multipart
    @POST("upload_image_file")
    Call<BasicLabelScan> uploadImageFile(@Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("accuracy") Float accuracy, @Query("allow_matching") boolean allow_matching, @Query("p4") boolean p4, @Query("p5") boolean p5, @Query("source_id") String source_id, @Query("p7") String p7, @Part MultipartBody.Part photo_part);

    @Multipart
    @POST("upload_menu_image_file")
    Call<MenuScanBasic> uploadMenuImageFile(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("accuracy") float accuracy, @Query("webp") String webp, @Part MultipartBody.Part part);

    @GET("validate_address")
    Call<Void> validateAddress(@Query("country_code") String country_code, @Query("is_shippingshippingbilling") Object is_shippingshippingbilling, @QueryMap HashMap<String,String> collect_address_values);

    @GET("validate_field")
    Call<ValidateField> validateField(@Query("country_code") String country_code, @Query("field_key") String field_key, @Query("to_string") String to_string);

    @PUT("wishlist_user_vintage")
    Call<Void> wishlistUserVintage(@Query("id") Long id, @Body WishlistUserVintageBody wishlist_user_vintage_body);
}
