package com.soltator.activities;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model2.UserVintageList;

import app.listeners2.VintageDetailsActivityBase;

import org.greenrobot.eventbus.ThreadMode;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.views.databinding.ActivityVintageDetailsBinding;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;
import app.callbacks.TransferListener;
import app.callbacks.VintageRatingView;
import app.feed.AnalyticsScreen;
import app.feed.ImageUriResolver;
import app.launch.ActivityLauncher;
import app.feed.UserVintageUris;
import app.feed.MerchantPricesLoader;
import app.listeners2.AppBarOffsetListener;
import app.listeners2.VintageClickHandler;
import app.listeners2.VintagePricesCallback;
import app.network2.SessionManager;
import app.feed.VintageInfoSections;
import app.solbenor.EditorNoteSection;
import app.solbenor.FriendsVintageSection;
import app.solbenor.TasteCharacteristicsSection;
import app.solbenor.VintageDetailsAdapter;
import app.solbenor.VintageLogSection;
import app.solbenor.WinerySponsorshipAdapter;
import app.ui.wine.WineActionsDialogFragment;
import app.wine.sections.SectionListener;
import bands.BandContainer;
import sections.SectionAdapter;
import soltator.database.DatabaseHelper;

/**
 * The wine page: one vintage (extra VINTAGE_ID, as VintageDetailsLauncher and the notifications
 * start it) shown as a list of sections. The top section is the buy block (VintageDetailsAdapter),
 * fed by the merchant prices VintagePricesCallback hands back; under it the wine's taste (shown once
 * its characteristics are in), the user's log of the wine and its reviews; the other sections
 * (editor note, winery sponsorship, other vintages) join the list as their data arrives.
 */
public class VintageDetailsActivity extends VintageDetailsActivityBase
        implements SectionListener, TasteCharacteristicsSection.TasteSectionCallbacks, VintageDetailsAdapter.HostCallbacks, VintageRatingView,
        TransferListener {
    /** The user's wines changed (a review saved, a wine added): the page shows its own user vintage. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override public void onEventMainThread(UserVintageList userVintages) {
        for (UserVintage changed : userVintages.userVintages) {
            if (changed != null && changed.getVintage_id() != null && changed.getVintage_id() == vintageId) {
                showUserVintage(changed);
            }
        }
    }

    /** The taste section's state, kept on the page so it outlives the adapters. */
    public static class TasteHolder {
        public final TasteCharacteristicsSection.TasteState tasteState = new TasteCharacteristicsSection.TasteState();
        public UserVintage userVintage;
    }

    /** The rating guide row ("Avr rating explainer"): the guide and its average text. */
    public static class RatingGuideHolder {
        public View guideView;
        public TextView averageText;
    }

    public ActivityVintageDetailsBinding binding;
    public final BandContainer sections = new BandContainer();
    public SharedPreferences preferences;
    public SoltatorGoRestInterface apiService;
    public VintageDetailsViewModel viewModel;

    public long vintageId;
    public Vintage vintage;
    public Long wineId;
    public Object wineData;
    public UserVintage userVintage;
    public LabelScan labelScan;
    public Review review;
    public String title;
    public AnalyticsScreen analyticsScreen;
    public String source;

    // Prices: the request, the merchants it returned and the price on show.
    public Long priceContext;
    public Long priceOrigin;
    public String priceSection;
    public Long selectedPriceId;
    public boolean pricesLoaded;
    public boolean pricesRequested;
    public MerchantCheckoutPricesAndAvailability currentAvailability;
    public CheckoutPriceBackend selectedCheckoutPrice;
    public Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> mostPopularMerchantPrices;
    public Pair<MerchantBackend, CheckoutPriceBackend> mostPopularMerchantPrice;
    public ArrayList<MerchantWithCheckoutPrices> activeMerchants = new ArrayList<>();
    public ArrayList<MerchantWithCheckoutPrices> inactiveMerchants = new ArrayList<>();
    public Map<Long, MerchantCheckoutPricesAndAvailability> pricesByVintageId = new HashMap<>();
    public int merchantVintageCount;
    public boolean hasOtherVintagePrices;
    public final MutableLiveData<Long> vintageCount = new MutableLiveData<>(0L);
    public StyleMedianPriceBackend styleMedianPrice;
    public CountryManager countryManager;
    public CountDownTimer countdownTimer;
    public boolean temperatureControlEnabled;

    // Sections of the list.
    public VintageDetailsAdapter vintageAdapter;
    public EditorNoteSection editorNoteSection;
    public WinerySponsorshipAdapter winerySponsorshipAdapter;
    public SectionAdapter vintagesAdapter;
    public TasteCharacteristicsSection tasteSection;
    public VintageLogSection logSection;
    public FriendsVintageSection reviewsSection;
    public final TasteHolder tasteData = new TasteHolder();
    public RatingGuideHolder ratingHolder = new RatingGuideHolder();

    // Pritaros: the adventure challenges this wine is part of, and the merchandizing campaign.
    public List<androidx.core.util.Pair<UserAdventure, Challenge>> challengePairs = new ArrayList<>();
    public ArrayList<PritaroType> pritaroTypes;
    public MerchandizingCampaign campaign;

    // The header image and its shared element transition.
    public ImageView targetImageView;
    public View imageContainer;
    public ImageView transitionImage;
    public String imageUrl;
    public Drawable placeholderDrawable;
    public boolean transitionStarted;
    public Animation showAnimation;
    public com.squareup.picasso.Transformation imageTransformation;
    /** The picture the header shows (the user's label, else the bottle) and its shared view. */
    public Uri imageUri;
    public View transitionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVintageDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        preferences = CoreApplication.instance.getPreferences();
        apiService = SessionManager.getInstance().getApi();
        viewModel = new ViewModelProvider(this).get(VintageDetailsViewModel.class);
        analyticsScreen = (AnalyticsScreen) getIntent().getSerializableExtra("FROM_SCREEN");
        source = getIntent().getStringExtra("source");
        targetImageView = binding.mainImageView;
        imageContainer = binding.imageContainer;
        transitionImage = binding.mainImageView;
        transitionView = binding.mainImageView;
        showAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        long userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        if (userVintageId != 0L) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
            tasteData.userVintage = userVintage;
        }
        long labelId = getIntent().getLongExtra("local_label_id", 0L);
        if (labelId != 0L) {
            labelScan = DatabaseHelper.getLabelScanDao2().load(labelId);
        }
        imageUri = userVintage != null ? UserVintageUris.getImageUri(userVintage) : null;
        if (vintage != null) {
            if (imageUri == null) {
                imageUri = ImageUriResolver.getBottleImageUri(vintage);
            }
            wineId = vintage.getWine_id();
            wineData = vintage.getLocal_wine();
            title = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getName() : null;
            setTitle(title);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(sections);
        // The actions button opens the wine's actions (price, place, cellar, wishlist, my wines).
        vintageAdapter = new VintageDetailsAdapter(sections, this, userVintage, vintage, () -> WineActionsDialogFragment.newInstance(
                userVintage != null ? userVintage.getLocal_id() : null, vintageId, labelScan, false, false).show(getSupportFragmentManager(), "WineActions"), this, wineId, vintageId, false);
        // The vintage's rows read the vintage: a page opened before it is stored adds them when it comes.
        if (vintage != null) {
            addAdapter(vintageAdapter);
        }
        editorNoteSection = new EditorNoteSection(sections, this);
        winerySponsorshipAdapter = new WinerySponsorshipAdapter(sections, this);
        tasteSection = new TasteCharacteristicsSection(sections, this, this);
        // The taste section has no row until the wine's taste characteristics are in.
        tasteSection.countEnabled = false;
        if (vintage != null) {
            addAdapter(tasteSection);
            addLogAndReviews();
        }
        binding.toolbarBackground.setAlpha(0f);
        binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));
        // The header picture opens full screen.
        binding.mainImageView.setOnClickListener(new VintageClickHandler(this, 1));
        refreshPrices();
        // The view model loads the vintage too (from the server when it is not stored yet).
        viewModel.liveVintage.observe(this, this::onVintageLoaded);
        viewModel.tasteCharacteristics.observe(this, this::onTasteCharacteristicsLoaded);
        EventBus.getDefault().register(this);
    }

    /** The view model's vintage: a page opened before the vintage was stored shows it now. */
    public void onVintageLoaded(Vintage loaded) {
        if (loaded == null) {
            return;
        }
        boolean first = vintage == null;
        vintage = loaded;
        vintageAdapter.vintage = loaded;
        if (first) {
            vintageId = loaded.getId();
            wineId = loaded.getWine_id();
            wineData = loaded.getLocal_wine();
            title = loaded.getLocal_wine() != null ? loaded.getLocal_wine().getName() : null;
            setTitle(title);
            addAdapter(vintageAdapter);
            addAdapter(tasteSection);
            addLogAndReviews();
            refreshPrices();
        }
        vintageAdapter.notifyDataSetChanged();
    }

    /**
     * The user's log of the wine (VintageInfoSections: their entries and links, such as their other
     * wines of the winery) and the wine's reviews, under the wine's rows and taste.
     */
    public void addLogAndReviews() {
        logSection = new VintageLogSection(sections, this, vintage);
        VintageInfoSections.populateVintageSections(userVintage, vintage, logSection, false);
        addAdapter(logSection);
        FriendsVintageSection.VintageIdPair ids = new FriendsVintageSection.VintageIdPair();
        ids.firstId = wineId;
        ids.secondId = vintageId;
        reviewsSection = new FriendsVintageSection(sections, this, ids, userVintage, this);
        addAdapter(reviewsSection);
    }

    /** The wine's taste characteristics (and the user's own structure of it): the taste section shows them. */
    public void onTasteCharacteristicsLoaded(Object characteristics) {
        tasteData.tasteState.characteristics = (TasteCharacteristics) characteristics;
        tasteData.tasteState.structure = viewModel.tasteData.structure;
        tasteSection.countEnabled = true;
        sections.notifyDataSetChanged();
    }

    /**
     * Asks the merchants' prices for the vintage once; they come back through VintagePricesCallback.
     * The adapter calls this on every bind, and the callback rebinds it.
     */
    @Override
    public void refreshPrices() {
        if (vintage == null) {
            binding.loadingView.setVisibility(View.GONE);
            return;
        }
        if (pricesRequested) {
            return;
        }
        pricesRequested = true;
        new Thread(new MerchantPricesLoader(getIntent().getStringExtra("ARG_DEEPLINK_SKU"),
                getIntent().hasExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID") ? getIntent().getLongExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", 0L) : null,
                vintageId, getResources(), new VintagePricesCallback(this, System.currentTimeMillis(), vintageId))).start();
    }

    public void onPricesReceived() {
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Keeps the price answer: the merchants with prices are the active ones (the first is the most
     * popular), the others inactive; the shown price is the one asked for, else the first.
     */
    public void applyPriceAvailability(MerchantCheckoutPricesAndAvailability availability) {
        currentAvailability = availability;
        activeMerchants = new ArrayList<>();
        inactiveMerchants = new ArrayList<>();
        mostPopularMerchantPrices = null;
        mostPopularMerchantPrice = null;
        if (availability == null || availability.merchants_with_prices == null) {
            return;
        }
        for (MerchantWithCheckoutPrices merchant : availability.merchants_with_prices) {
            if (merchant.prices != null && !merchant.prices.isEmpty()) {
                activeMerchants.add(merchant);
            } else {
                inactiveMerchants.add(merchant);
            }
        }
        if (!activeMerchants.isEmpty()) {
            MerchantWithCheckoutPrices first = activeMerchants.get(0);
            CheckoutPriceBackend shown = first.prices.get(0);
            for (CheckoutPriceBackend price : first.prices) {
                if (selectedPriceId != null && selectedPriceId.equals(price.id)) {
                    shown = price;
                }
            }
            mostPopularMerchantPrices = new Pair<>(first.merchant, new ArrayList<>(first.prices));
            mostPopularMerchantPrice = new Pair<>(first.merchant, shown);
            selectedCheckoutPrice = shown;
        }
    }

    /** The widgets are filtered against this page's vintage and its prices. */
    public void prepareContentWidgets() {
        viewModel.filterContext = vintage;
    }

    public void updateAdapter(VintageDetailsAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter(SectionAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /** Adds a section at the end of the list once. */
    public void addAdapter(SectionAdapter adapter) {
        if (adapter != null && !sections.bands.contains(adapter)) {
            sections.bands.add(adapter);
            sections.notifyDataSetChanged();
        }
    }

    public void showEditorNote(EditorNoteSection section) {
        addAdapter(section);
        section.notifyDataSetChanged();
    }

    public void showTakeOverCard(ContentWidget widget) {
        vintageAdapter.notifyDataSetChanged();
    }

    public void onMatchPercentageLoaded(MatchPercentage matchPercentage) {
        vintageAdapter.notifyDataSetChanged();
    }

    /** A style median price the vintage is not below: the highlight is not shown. */
    public static void onMedianPriceFailed(VintageDetailsActivity activity) {
        activity.styleMedianPrice = null;
    }

    public void bindTasteCharacteristics(TasteHolder holder) {
        tasteSection.state = holder.tasteState;
        refreshAdapter(tasteSection);
    }

    public long getWineId() {
        return wineId != null ? wineId : 0L;
    }

    /** Opens the review screen on the taste step for the user's vintage. */
    public void openTasteEditor(boolean fromStart) {
        if (userVintage != null) {
            openReview(null, false, false, fromStart);
        }
    }

    /** Opens the review screen for this page's user vintage (or vintage). */
    public void openReview(Float rating, boolean fromRating, boolean fromHighlight, boolean fromStart) {
        android.content.Intent intent = new android.content.Intent(this, ReviewActivity.class);
        if (userVintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        }
        intent.putExtra("VINTAGE_ID", vintageId);
        if (rating != null) {
            intent.putExtra("rating", rating);
        }
        startActivity(intent);
    }

    /** The reviews list of the vintage's wine. */
    public void openReviews(Float rating, boolean fromRating, boolean fromHighlight, boolean fromStart) {
        android.content.Intent intent = new android.content.Intent(this, AllReviewActivity.class);
        intent.putExtra("VINTAGE_ID", vintageId);
        startActivity(intent);
    }

    /** Opens the pictures of the wine (bottle, the user's label, ...) on the one tapped. */
    public void openMoodImageDetails(MoodImageDetailsActivity.ImageSource source) {
        android.content.Intent intent = new android.content.Intent(this, MoodImageDetailsActivity.class);
        if (vintage != null) {
            intent.putExtra("bottle_shot_image", ImageUriResolver.getBottleImageUri(vintage));
        }
        if (userVintage != null) {
            intent.putExtra("user_labeL_uri", UserVintageUris.getImageUri(userVintage));
        }
        intent.putExtra(MoodImageDetailsActivity.EXTRA_IMAGE_SOURCE, source);
        startActivity(intent);
    }

    /** The header picture was opened over the page (VintageClickHandler). */
    public void onImageShown(Vintage shown) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Action", "Show image");
    }

    public void onSharedElementTransitionEnd() {
        imageContainer.setVisibility(View.VISIBLE);
    }

    // VintageDetailsAdapter.HostCallbacks

    @Override
    public VintageRatingView getRatingHandler() {
        return this;
    }

    // VintageRatingView: the rating bar of the page.

    /** A rating picked on the page's rating bar opens the review screen with it. */
    @Override
    public void updateRating(Float rating, boolean displayRating) {
        ActivityLauncher.openReview(this, userVintage, vintage, rating);
    }

    @Override
    public void updatePrice(Float price, boolean showPrice, boolean notifyDatasetChanged) {
        if (notifyDatasetChanged) {
            vintageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearRatings() {
        vintageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateWishlist(Float median, boolean showMedian, boolean showName, boolean notifyDatasetChanged) {
        if (notifyDatasetChanged) {
            vintageAdapter.notifyDataSetChanged();
        }
    }

    /** The user's vintage of this wine: the top rows and the user's log (its price, place, note) show it. */
    @Override
    public void showUserVintage(UserVintage uv) {
        userVintage = uv;
        tasteData.userVintage = uv;
        vintageAdapter.userVintage = uv;
        vintageAdapter.notifyDataSetChanged();
        if (logSection != null) {
            logSection.detailSection.entries.clear();
            VintageInfoSections.populateVintageSections(uv, vintage, logSection, false);
            logSection.refresh();
        }
    }

    /** The personal note dialog's Cancel: the page keeps what it shows. */
    @Override
    public void onYes(int from) {
    }

    /** The personal note dialog saved the note to this user vintage (made for it if the wine had none): the page shows it. */
    @Override
    public void onTransferFinished(String oldNote, String newNote, long userVintageId) {
        UserVintage saved = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        if (saved != null) {
            showUserVintage(saved);
        }
    }

    /**
     * The add-price screen, which the wine's actions start for request 7000 and the log's price row
     * for 2010, hands back the user vintage it made for the price (the place screen, started from
     * More's Add place for 14634, for the place); a price edited or deleted is on the page's own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 7000 || requestCode == 2010 || requestCode == 14634) && resultCode == RESULT_OK) {
            long made = data != null ? data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L) : 0L;
            UserVintage saved = made != 0L ? DatabaseHelper.getUserVintageDao2().load(made) : userVintage;
            if (saved != null) {
                showUserVintage(saved);
            }
        }
    }

    @Override
    public CountDownTimer getCountdownTimer() {
        return countdownTimer;
    }

    @Override
    public void setCountdownTimer(CountDownTimer countDownTimer) {
        this.countdownTimer = countDownTimer;
    }

    @Override
    public AnalyticsScreen getFromScreen() {
        return analyticsScreen;
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public boolean isLoggedIn() {
        return CoreApplication.getUserId() > 0;
    }

    @Override
    public int getVintageCount() {
        Long count = vintageCount.getValue();
        return count != null ? count.intValue() : 0;
    }

    @Override
    public boolean isTalleLiaEnabled() {
        return false;
    }

    @Override
    public void showAllTalleLia() {
        // Told while the all-merchants link is bound; the link's own tap opens the screen.
    }

    @Override
    public boolean isTemperatureControlEnabled() {
        return temperatureControlEnabled;
    }

    @Override
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public int getOtherSellerCount() {
        return activeMerchants.size();
    }

    @Override
    public boolean isDataLoaded() {
        return pricesLoaded;
    }

    @Override
    public String getCurrencyCode() {
        return vintage != null && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getCurrency() != null
                ? vintage.getPriceAvailability().getCurrency().getCurrencyCode() : null;
    }

    @Override
    public Vintage getVintage() {
        return vintage;
    }

    @Override
    public boolean isRatingEnabled() {
        return true;
    }

    @Override
    public Float getDiscountPrice() {
        return null;
    }

    @Override
    public void onPriceSelected(CheckoutPriceBackend selectedPrice) {
        selectedCheckoutPrice = selectedPrice;
        selectedPriceId = selectedPrice != null ? selectedPrice.id : null;
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopCountdown();
        super.onDestroy();
    }
}
