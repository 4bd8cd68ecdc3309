/*
 * Shows one top list. onCreate builds the view bindings by hand, works out which list to show from
 * a deep-link path or from intent extras, adds a TopListPageFragment into the parent layout and
 * hands the list to bindTopList, which fills the collapsing header and the toolbar. The window's
 * enter transition is postponed in onCreate. It is started later by bindTopList when the banner
 * request reports back or a two-second timer fires, or at once when no list is available. When the
 * list is missing locally or has no banner image, TopListDetailsViewModel fetches it from the
 * backend, and an observer on viewModel.topList rebinds the screen from the database row with the
 * returned id. The populated flag turns repeated bindTopList calls into no-ops until a rebind
 * clears it.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.feed.ApiResult;
import app.viewmodel.tasks.TopListCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.viewModels.TopListDetailsViewModel;
import com.soltator.views.AspectRatioImageView;
import com.soltator.views.FloatingActionButton;
import com.soltator.views.FloatingActionMenu;
import com.soltator.views.ViewUtils;

import app.listeners2.ActivityRunnableTask;
import app.listeners2.EnterTransitionCleanupListener;
import app.listeners2.RunOnUiCallback;
import app.listeners2.TopListsToolbarOffsetListener;

import databinding.ActivityTopListsDetailsBinding;

import app.feed.ImageUrlHelper;
import app.launch.ActivityLauncher;
import app.feed.InstanceHolder;
import app.feed.ImageUriResolver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import layoutbinding.FabLayoutBinding;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

import app.click.TopListPageFragment;

import viewbinding.TopListsHeaderBinding;

import androidx.core.view.ViewCompat;

import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.FragmentTransaction;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import soltator.web.app.R;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TopListsDetailsActivity extends BaseShoppingCartIconFragmentActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * The list currently shown. bindTopList assigns it even when the argument is null, and the
     * author click listener reads it at tap time rather than at bind time.
     */
    public TopList topList;
    /**
     * Page fragment added to llForParantLayout. In the deep-link fetch path it also marks that the
     * first backend result has already been handled, so later results are ignored.
     */
    public TopListsDetailsFragment fragment;
    public ActivityTopListsDetailsBinding binding;
    /**
     * Must exist before bindTopList runs, because bindTopList uses its api and its topList when
     * the local list has no banner image.
     */
    public TopListDetailsViewModel viewModel;
    /**
     * Set only from the "from" extra, so it stays null on the deep-link path. At the end of
     * onCreate it is compared with "RedirectActivity" to decide whether the enter-transition
     * cleanup listener is added.
     */
    public String source;
    /**
     * True once the header has been filled from a non-null list. A null bind leaves it false, so a
     * later non-null call still runs.
     */
    public boolean populated;
    /**
     * Becomes true once the postponed enter transition has been released. This lets the image
     * callback and the timer race without both of them starting it.
     */
    public final AtomicBoolean enterTransitionReady = new AtomicBoolean(false);

    /**
     * Fills the banner, name, description, author block and toolbar from a list, then arranges for
     * the postponed enter transition to start. It returns at once while populated is true, and it
     * can call itself again through the view model observer after clearing populated.
     */
    public void bindTopList(TopList topListValue) {
        if (populated) {
            return;
        }
        topList = topListValue;
        // The listener is replaced on each call, so rebinding never stacks listeners. It copies
        // whatever short text is shown at the moment of the tap.
        binding.header.txtDescription.setOnClickListener(v -> {
            // Tapping the short description shows it in full.
            binding.header.txtDescription.setVisibility(View.GONE);
            binding.header.txtDescriptionExpanded.setText(binding.header.txtDescription.getText());
            binding.header.txtDescriptionExpanded.setVisibility(View.VISIBLE);
        });
        // Hidden on every bind; nothing in this class makes it visible again.
        binding.header.llForRateMoreWines.setVisibility(View.GONE);

        if (topList != null) {
            WineImage sourceWineImage = topList.getWineImage();
            // The banner URL prefers the image URI from ImageUriResolver and falls back to the
            // image's stored location; with no wine image url stays null and the loader receives
            // null.
            String url = null;
            if (sourceWineImage != null) {
                Uri imageUri = ImageUriResolver.getImageUri(sourceWineImage);
                if (imageUri != null && !TextUtils.isEmpty(imageUri.toString())) {
                    url = imageUri.toString();
                } else if (!TextUtils.isEmpty(sourceWineImage.getLocation())) {
                    // Fall back to the stored image location.
                    url = sourceWineImage.getLocation();
                }
            }
            // Normalization runs only on a non-empty value, so a null url reaches Picasso
            // unchanged.
            if (!TextUtils.isEmpty(url)) {
                url = ImageUrlHelper.normalizeUrl(url);
            }

            AspectRatioImageView imageView = binding.header.imgBanner;
            // Shared-element name for the banner. The screen that launches this one has to use the
            // same "EXTRA_IMAGE" name for the banner to animate across.
            ViewCompat.setTransitionName(imageView, "EXTRA_IMAGE");

            // The same runnable goes to both the image callback and the timer task, and
            // compareAndSet lets only the first caller start the transition. For example, an image
            // ready after 300 ms starts it, and the timer firing at 2000 ms then finds the flag
            // already true and does nothing.
            Runnable onError = () -> {
                // Whichever comes first (image loaded, failed or timed out) starts the transition.
                if (enterTransitionReady.compareAndSet(false, true)) {
                    supportStartPostponedEnterTransition();
                }
            };
            RequestCreator imageRequest = Picasso.get().load(url);
            // noFade shows the bitmap without Picasso's fade-in. fit scales it to the banner's
            // measured size, which makes Picasso wait until the view has been laid out.
            imageRequest.noFade();
            imageRequest.fit();
            imageRequest.into(binding.header.imgBanner, new RunOnUiCallback(this, onError) );

            // No local banner image: the full list is fetched by id through the view model. The
            // callback is handed the view model, and the observer below reacts to values posted to
            // its topList.
            if (sourceWineImage == null) {
                TopListDetailsViewModel t = viewModel;
                String s = topList.getId().toString();
                t.api.getTopList(s).enqueue(new TopListCallback(t));
                // The activity is the lifecycle owner, so LiveData stops delivering to this
                // observer once the activity is destroyed.
                viewModel.topList.observe(this, result -> {
                    // The full list brings the banner image the local one lacked.
                    if (result instanceof ApiResult.Success) {
                        TopListBackend loaded = ((ApiResult.Success<TopListBackend>) result).getBody();
                        if (loaded.getWineImage() != null) {
                            // Clearing populated lets the guard at the top pass, so the header is
                            // rebuilt from the database row with the returned id. If no such row
                            // exists, greenDAO's load returns null and the rebind only releases
                            // the transition.
                            populated = false;
                            bindTopList(DatabaseHelper.getTopListDao2().load(loaded.getId()));
                        }
                    }
                });
            }
            // Runs the same completion action after two seconds, in case the image load does not finish.
            var timer = new Timer();
            // java.util.Timer runs the task on its own background thread after 2000 ms. The timer
            // starts whether or not the image has already arrived, and the flag makes a late run
            // harmless.
            timer.schedule(new ActivityRunnableTask(this, onError), 2000);
            binding.header.txtHeader.setText(topList.getName());
            // On the paths that bind synchronously, the end of onCreate replaces this fixed title
            // with the list name. The name also goes into the subtitle here.
            binding.toolbar.setTitle(R.string.toplist);
            binding.toolbar.setSubtitle(topList.getName());
            ViewUtils.setActionBarTypeface(this, binding.toolbar);
            // An empty or null description keeps whatever text the layout gives txtDescription.
            if (!TextUtils.isEmpty(topList.getDescription())) {
                binding.header.txtDescription.setText(topList.getDescription());
            }
            // The author block is only ever made visible here, never hidden. Without a local
            // author whose id is positive, rlForAuthor keeps the visibility set in the layout.
            if (topList.getLocalAuthor() != null && topList.getLocalAuthor().getId() > 0) {
                binding.header.rlForAuthor.setVisibility(View.VISIBLE);
                // authorImage stays empty unless the author's image has a non-empty small-square
                // variation; avatarUri receives it in either case.
                String authorImage = "";
                if (topList.getLocalAuthor().getWineImage() != null && topList.getLocalAuthor().getWineImage().getVariation_small_square() != null && !TextUtils.isEmpty(topList.getLocalAuthor().getWineImage().getVariation_small_square().toString())) {
                    authorImage = topList.getLocalAuthor().getWineImage().getVariation_small_square().toString();
                }
                RequestCreator authorImageRequest = Picasso.get().load(ImageUrlHelper.avatarUri(authorImage));
                authorImageRequest.noFade();
                // No callback is passed, so the author avatar plays no part in releasing the
                // transition.
                authorImageRequest.into(binding.header.imgAuthor, null);

                /*Show featured author related icons*/
                binding.header.imgFeatured.setVisibility(View.GONE);
                binding.header.imgFeaturedAuthor.setVisibility(View.GONE);
                // Both icons are hidden just above, so a rebind for a non-featured author clears
                // icons left over from an earlier featured one.
                if (topList.getLocalAuthor().getIs_featured()) {
                    binding.header.imgFeatured.setVisibility(View.VISIBLE);
                    binding.header.imgFeaturedAuthor.setVisibility(View.VISIBLE);
                }

                binding.header.txtAuthorName.setText(topList.getLocalAuthor().getAlias());
                // The lambda reads the topList field when tapped, so after a rebind it opens the
                // profile of the current list's author.
                View.OnClickListener authorOnClick = v -> ActivityLauncher.openUserProfile(this, topList.getLocalAuthor().getId());
                binding.header.imgAuthor.setOnClickListener(authorOnClick);
                binding.header.txtAuthorName.setOnClickListener(authorOnClick);
            }
            populated = true;
        } else {
            // If toplist is null, then let transition end.
            enterTransitionReady.set(true);
            supportStartPostponedEnterTransition();
        }
    }

    /**
     * Looks up every required view and assembles the bindings, sets up the slide transitions,
     * picks the list from the intent and adds the page fragment. It throws NullPointerException
     * naming the first required view that is missing.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The root must be a CoordinatorLayout, and it becomes the
        // content view only after every lookup has succeeded.
        View layout = getLayoutInflater().inflate(R.layout.activity_top_lists_details, null, false);
        CoordinatorLayout mainLayout = (CoordinatorLayout) layout;

        // i always holds the id being looked up. When a lookup returns null, control falls out of
        // the nested ifs to a throw that names that id. For example, a missing R.id.toolbar skips
        // to the throw after the fab_layout block, with i still equal to R.id.toolbar.
        int i = R.id.app_bar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(layout, i);
        if (appBar != null) {
            i = R.id.fab_layout;
            View flm = ViewBindings.findChildViewById(layout, i);
            if (flm != null) {
                // The fab_layout view itself must be a FloatingActionMenu, and the two buttons are
                // looked up inside it rather than in the root.
                FloatingActionMenu fabLayoutMenu = (FloatingActionMenu) flm;

                i = R.id.fab_label;
                FloatingActionButton llForFabLabel = (FloatingActionButton) ViewBindings.findChildViewById(flm, i);
                if (llForFabLabel != null) {

                    i = R.id.fab_winelist;
                    FloatingActionButton llForWineList = (FloatingActionButton) ViewBindings.findChildViewById(flm, i);
                    if (llForWineList != null) {

                        FabLayoutBinding fabLayout = new FabLayoutBinding(fabLayoutMenu, fabLayoutMenu, llForFabLabel, llForWineList, 4);

                        i = R.id.llForParantLayout;
                        LinearLayout llForParantLayout = (LinearLayout) ViewBindings.findChildViewById(layout, i);
                        if (llForParantLayout != null) {

                            i = R.id.toolbar;
                            Toolbar toolbarView = (Toolbar) ViewBindings.findChildViewById(layout, i);
                            if (toolbarView != null) {

                                i = R.id.winetipslist_header;
                                // Header children are searched inside winetipslist_header, not the
                                // root, and the header view must be a LinearLayout for the cast
                                // further down.
                                View hl = ViewBindings.findChildViewById(layout, i);
                                if (hl != null) {

                                    i = R.id.divider1;
                                    View divider1 = ViewBindings.findChildViewById(hl, i);
                                    if (divider1 != null) {

                                        i = R.id.imgAuthor;
                                        ImageView imgAuthor = (ImageView) ViewBindings.findChildViewById(hl, i);
                                        if (imgAuthor != null) {

                                            i = R.id.imgBanner;
                                            AspectRatioImageView imgBanner = (AspectRatioImageView) ViewBindings.findChildViewById(hl, i);
                                            if (imgBanner != null) {

                                                i = R.id.imgFeatured;
                                                ImageView imgFeatured = (ImageView) ViewBindings.findChildViewById(hl, i);
                                                if (imgFeatured != null) {

                                                    i = R.id.imgFeaturedAuthor;
                                                    ImageView imgFeaturedAuthor = (ImageView) ViewBindings.findChildViewById(hl, i);
                                                    if (imgFeaturedAuthor != null) {

                                                        i = R.id.imgUserImage;
                                                        ImageView imgUserImage = (ImageView) ViewBindings.findChildViewById(hl, i);
                                                        if (imgUserImage != null) {

                                                            i = R.id.llForHeaderContent;
                                                            LinearLayout llForHeaderContent = (LinearLayout) ViewBindings.findChildViewById(hl, i);
                                                            if (llForHeaderContent != null) {

                                                                i = R.id.llForRateMoreWines;
                                                                LinearLayout llForRateMoreWines = (LinearLayout) ViewBindings.findChildViewById(hl, i);
                                                                if (llForRateMoreWines != null) {

                                                                    i = R.id.rlForAuthor;
                                                                    RelativeLayout rlForAuthor = (RelativeLayout) ViewBindings.findChildViewById(hl, i);
                                                                    if (rlForAuthor != null) {

                                                                        i = R.id.still_getting_your_test;
                                                                        TextView stillGettingYourTest = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                        if (stillGettingYourTest != null) {

                                                                            i = R.id.txtAuthorName;
                                                                            TextView txtAuthorName = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                            if (txtAuthorName != null) {

                                                                                i = R.id.txtByUserForAuthor;
                                                                                TextView txtByUserForAuthor = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                if (txtByUserForAuthor != null) {

                                                                                    i = R.id.txtDescription;
                                                                                    TextView txtDescription = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                    if (txtDescription != null) {

                                                                                        i = R.id.txtDescriptionExpanded;
                                                                                        TextView txtDescriptionExpanded = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                        if (txtDescriptionExpanded != null) {

                                                                                            i = R.id.txtHeader;
                                                                                            TextView txtHeader = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                            if (txtHeader != null) {

                                                                                                i = R.id.txt_letsDoIt;
                                                                                                TextView txtLetsDoIt = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                                if (txtLetsDoIt != null) {

                                                                                                    i = R.id.txt_rate_more_wines_for_recomendations;
                                                                                                    TextView txtRateMoreWinesForRecommendations = (TextView) ViewBindings.findChildViewById(hl, i);
                                                                                                    if (txtRateMoreWinesForRecommendations != null) {

                                                                                                        LinearLayout hl1 = (LinearLayout) hl;
                                                                                                        TopListsHeaderBinding binding2 = new TopListsHeaderBinding(hl1, divider1, imgAuthor,
                                                                                                                imgBanner, imgFeatured, imgFeaturedAuthor, imgUserImage,
                                                                                                                llForHeaderContent, llForRateMoreWines, rlForAuthor,
                                                                                                                stillGettingYourTest, txtAuthorName,
                                                                                                                txtByUserForAuthor, txtDescription,
                                                                                                                txtDescriptionExpanded, txtHeader, txtLetsDoIt,
                                                                                                                txtRateMoreWinesForRecommendations);

                                                                                                        // Assigned before anything reads binding:
                                                                                                        // bindTopList, the observers and the rest of this
                                                                                                        // method all reach views through it.
                                                                                                        binding = new ActivityTopListsDetailsBinding(mainLayout, appBar, fabLayout,
                                                                                                                llForParantLayout, toolbarView, binding2);
                                                                                                        setContentView(mainLayout);

                                                                                                        // The slide leaves out the status bar, the
                                                                                                        // navigation bar and the action bar container, so
                                                                                                        // only the content moves. The same transition is
                                                                                                        // used for both entering and returning.
                                                                                                        Slide slide = new Slide();
                                                                                                        slide.excludeTarget(android.R.id.statusBarBackground,
                                                                                                                true);
                                                                                                        slide.excludeTarget(getWindow().getDecorView().findViewById(com.facebook.R.id.action_bar_container),
                                                                                                                true);
                                                                                                        slide.excludeTarget(android.R.id.navigationBarBackground,
                                                                                                                true);
                                                                                                        getWindow().setEnterTransition(slide);
                                                                                                        getWindow().setReturnTransition(slide);
                                                                                                        // From here the entering views wait for
                                                                                                        // supportStartPostponedEnterTransition. Either
                                                                                                        // bindTopList calls it or the null-list branch at
                                                                                                        // the end of this method does.
                                                                                                        supportPostponeEnterTransition();

                                                                                                        FloatingActionMenu fm = binding.fabLayout.fabMenu;
                                                                                                        // Shared-element name for the floating action menu.
                                                                                                        ViewCompat.setTransitionName(fm, "EXTRA_FAB");

                                                                                                        InstanceHolder.getInstance();
                                                                                                        // Created before any bindTopList call, because that
                                                                                                        // method may use the view model's api and its
                                                                                                        // topList.
                                                                                                        viewModel = new ViewModelProvider(this).get(TopListDetailsViewModel.class);

                                                                                                        Intent intent = getIntent();
                                                                                                        android.net.Uri uri = intent.getData();
                                                                                                        Objects.toString(uri);
                                                                                                        String topListSeoName = null;
                                                                                                        if (uri != null) {
                                                                                                            // matches() needs the whole path to fit.
                                                                                                            // "/toplists/123" yields "123" and "/toplists/"
                                                                                                            // yields "". A path with anything before
                                                                                                            // "/toplists/" does not match, which leaves the name
                                                                                                            // null. The empty and null cases both end in
                                                                                                            // finish().
                                                                                                            Pattern regex = Pattern.compile("\\/toplists\\/(.*)");
                                                                                                            Matcher regexMatcherSeoName = regex.matcher(uri.getPath());
                                                                                                            if (regexMatcherSeoName.matches()) {
                                                                                                                topListSeoName = regexMatcherSeoName.group(1);
                                                                                                            }

                                                                                                            if (TextUtils.isEmpty(topListSeoName)) {
                                                                                                                finish();
                                                                                                            } else {
                                                                                                                TopList topListFromUrl;
                                                                                                                // An all-digit name is treated as an id, so "123"
                                                                                                                // loads row 123. A digit string longer than a long
                                                                                                                // can hold makes parseLong throw
                                                                                                                // NumberFormatException. Any other name is matched
                                                                                                                // against the Seo_name property.
                                                                                                                if (TextUtils.isDigitsOnly(topListSeoName)) {
                                                                                                                    long topListId = Long.parseLong(topListSeoName);
                                                                                                                    topListFromUrl = DatabaseHelper.getTopListDao2().load(topListId);
                                                                                                                } else {
                                                                                                                    QueryBuilder q = DatabaseHelper.getTopListDao2().queryBuilder();
                                                                                                                    WhereCondition query = TopListDao.Properties.Seo_name.eq(topListSeoName);
                                                                                                                    WhereCondition[] queryDimensions = new WhereCondition[0];
                                                                                                                    q.where(query, queryDimensions);

                                                                                                                    // greenDAO's unique() returns null when no row
                                                                                                                    // matches and throws DaoException when more than one
                                                                                                                    // row has this name.
                                                                                                                    TopList topListFromDatabase = (TopList) q.unique();
                                                                                                                    topListFromUrl = topListFromDatabase;
                                                                                                                }
                                                                                                                //Get top list from database or backend.
                                                                                                                if (topListFromUrl == null && topListSeoName != null) {
                                                                                                                    TopListDetailsViewModel tp = viewModel;
                                                                                                                    // Fetches by the same path segment, which may be an
                                                                                                                    // id or an SEO name. The page is added only when the
                                                                                                                    // result arrives, so topList is still null at the
                                                                                                                    // end of onCreate. The transition is therefore
                                                                                                                    // released there without waiting for a banner.
                                                                                                                    tp.api.getTopList(topListSeoName).enqueue(new TopListCallback(tp));
                                                                                                                    viewModel.topList.observe(this, result -> {
                                                                                                                        // The page is added only for the first result.
                                                                                                                        if (fragment != null) {
                                                                                                                            return;
                                                                                                                        }
                                                                                                                        // A list the server does not know closes the screen.
                                                                                                                        if (!(result instanceof ApiResult.Success)) {
                                                                                                                            finish();
                                                                                                                            return;
                                                                                                                        }
                                                                                                                        // The fragment and header are built from the
                                                                                                                        // database row with the returned id, not from the
                                                                                                                        // backend object itself.
                                                                                                                        TopList loaded = DatabaseHelper.getTopListDao2().load(((ApiResult.Success<TopListBackend>) result).getBody().getId());
                                                                                                                        // Here the source argument is the literal
                                                                                                                        // "RedirectActivity", while the extras path passes
                                                                                                                        // the "from" extra.
                                                                                                                        fragment = TopListPageFragment.newInstance(loaded.getId(), "RedirectActivity", 1);
                                                                                                                        FragmentTransaction loadedTransaction = getSupportFragmentManager().beginTransaction();
                                                                                                                        loadedTransaction.add(binding.llForParantLayout.getId(), fragment);
                                                                                                                        loadedTransaction.commit();
                                                                                                                        setTitle(loaded.getName());
                                                                                                                        bindTopList(loaded);
                                                                                                                    });
                                                                                                                } else {
                                                                                                                    // Found locally: the page is added and the header
                                                                                                                    // bound synchronously, before the end of onCreate
                                                                                                                    // reads topList.
                                                                                                                    fragment = TopListPageFragment.newInstance(topListFromUrl.getId(), "RedirectActivity", 1);
                                                                                                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                                                                                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                                                                    transaction.add(binding.llForParantLayout.getId(), fragment);
                                                                                                                    transaction.commit();

                                                                                                                    setTitle(topListFromUrl.getName());
                                                                                                                    bindTopList(topListFromUrl);
                                                                                                                }
                                                                                                            }
                                                                                                        } else {
                                                                                                            // No URI, so the list comes from extras. "TopListId"
                                                                                                            // is checked first, so when both keys are present
                                                                                                            // the wine-style key is ignored. The last argument
                                                                                                            // to newInstance is 1 for the first key and 2 for
                                                                                                            // the second.
                                                                                                            Bundle extras = getIntent().getExtras();
                                                                                                            if (extras != null) {
                                                                                                                if (extras.containsKey("from")) {
                                                                                                                    source = extras.getString("from");
                                                                                                                }
                                                                                                                if (extras.containsKey("TopListId")) {
                                                                                                                    // getLong returns the default 0 when the key holds
                                                                                                                    // no long, and load then looks up row 0.
                                                                                                                    topList = DatabaseHelper.getTopListDao2().load(extras.getLong("TopListId", 0));
                                                                                                                    fragment = TopListPageFragment.newInstance(getIntent().getLongExtra("TopListId", 0), source, 1);
                                                                                                                } else if (extras.containsKey("TopListIdWineStyle")) {
                                                                                                                    topList = DatabaseHelper.getTopListDao2().load(extras.getLong("TopListIdWineStyle", 0));
                                                                                                                    fragment = TopListPageFragment.newInstance(getIntent().getLongExtra("TopListWineStyle", 0), source, 2);
                                                                                                                }
                                                                                                            }

                                                                                                            // Extras with neither key, or no extras at all,
                                                                                                            // leave fragment null and the activity finishes.
                                                                                                            // bindTopList still runs below, and with a null list
                                                                                                            // it only releases the transition.
                                                                                                            if (fragment != null && !isFinishing()) {
                                                                                                                FragmentManager fragmentManager = getSupportFragmentManager();
                                                                                                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                                                                transaction.add(binding.llForParantLayout.getId(), fragment);
                                                                                                                transaction.commit();
                                                                                                            } else {
                                                                                                                finish();
                                                                                                            }
                                                                                                            bindTopList(topList);
                                                                                                        }

                                                                                                        // source is set only from the "from" extra, so it is
                                                                                                        // null on the deep-link path and the listener is
                                                                                                        // added there as well. Only a launch with "from"
                                                                                                        // equal to "RedirectActivity" skips it.
                                                                                                        if (!"RedirectActivity".equals(source)) {
                                                                                                            getWindow().getEnterTransition().addListener(new EnterTransitionCleanupListener(this));
                                                                                                        }

                                                                                                        ViewUtils.setActionBarTypeface(this, binding.toolbar);

                                                                                                        // The toolbar becomes the action bar after
                                                                                                        // bindTopList has set its title and subtitle. The up
                                                                                                        // button is enabled only when an action bar exists.
                                                                                                        setSupportActionBar(binding.toolbar);
                                                                                                        ActionBar actionBar = getSupportActionBar();
                                                                                                        if (actionBar != null) {
                                                                                                            actionBar.setDisplayHomeAsUpEnabled(true);
                                                                                                            actionBar.setHomeButtonEnabled(true);
                                                                                                        }

                                                                                                        binding.appBar.addOnOffsetChangedListener(new TopListsToolbarOffsetListener(this));
                                                                                                        // The synchronous paths have bound topList by now,
                                                                                                        // so the title becomes the list name. In the
                                                                                                        // backend-fetch path, or when no list was found, it
                                                                                                        // is still null: the title is cleared and the
                                                                                                        // transition starts immediately.
                                                                                                        if (topList != null) {
                                                                                                            binding.toolbar.setTitle(topList.getName());
                                                                                                        } else {
                                                                                                            binding.toolbar.setTitle("");
                                                                                                            // If toplist is null, then let transition end.
                                                                                                            enterTransitionReady.set(true);
                                                                                                            supportStartPostponedEnterTransition();
                                                                                                        }
                                                                                                        // Setup finished. Reaching the code after the nested
                                                                                                        // blocks means a lookup failed.
                                                                                                        return;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when a child of the header is missing, for example
                                    // txtHeader. The message carries the resource name of the id
                                    // still held in i.
                                    String resourceName = hl.getResources().getResourceName(i);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                            }
                        }
                    }
                }
                // Reached when fab_label, fab_winelist, llForParantLayout, toolbar or
                // winetipslist_header is missing, since the fab_layout block cannot end any other
                // way.
                String resourceName = flm.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Reached only when app_bar or fab_layout is missing.
        String resourceName = layout.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onJsonResult(JSONObject object, boolean result) {
    }

    @Override
    public int getAnalyticsSource() {
        return 7;
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base onResume.
        super.onResume();
    }
}
