/*
 * Drives the written-review page of a rating flow. It binds its layout by hand, saves and restores
 * drafts for each vintage, and keeps the note within 512 encoded characters. Typing goes through
 * ReviewTextWatcher, which debounces edits with a Timer and hands the text to a shared
 * TextCheckTask on a thread pool for flavour detection; the results come back on the UI thread. A
 * chip row, mirrored by a sticky copy while the MotionLayout is expanded, chooses which of three
 * child fragments fills the shared container: flavours, mentions or review actions. State lives in
 * an activity-scoped ReviewViewModel, which is assigned in onViewCreated, so onResume, onPause and
 * the watcher need that call to have run first.
 */
package com.soltator.fragments;

import androidx.fragment.app.FragmentTransaction;
import com.soltator.CoreApplication;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.views.AnimationUtils;

import app.wine.list.ReviewAdapter;

import analytics.Analytics;

import bindings.DecimalReviewBinding;
import bindings.DecimalReviewButtonsBinding;
import bindings.ReviewActionsBinding;

import androidx.collection.LongSparseArray;

import app.callbacks.PagerListener;

import app.click.EntryMapper;
import app.click.FlavorCountMapper;
import app.click.DecimalReviewCallbacks;
import app.click.ReviewLayoutListener;
import app.click.SpanApplyTask;

import soltator.database.DatabaseHelper;

import androidx.viewbinding.ViewBindings;

import app.feed.FlavorDetector;
import app.feed.InstanceHolder;
import app.feed.MentionAutocompleter;
import app.feed.MentionHelper;

import holders.ChipInputHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import index.KeywordIndex;

import app.launch.LaunchController;

import app.listeners2.ResultConsumer;
import app.listeners2.TouchListener;

import app.network2.SessionManager;

import org.greenrobot.greendao.query.QueryBuilder;

import scheduling.DelegatingListener;

import app.adapters.CompositeTask;

import soltator.web.app.R;

import app.solbenor.ModeTouchListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The overrides below are called back by the host activity's review flow and by the mention code,
 * so they reach the note field through the binding.
 */
public class DecimalReviewFragment extends Fragment implements MentionHelper.MentionListener, DecimalReviewActivity.ReviewListener
{
  /**
   * Drafts keyed by the user vintage's local id. The map is static, so a note written in one
   * instance of this fragment is restored by the next one in the same process; onPause writes an
   * entry and onResume consumes it.
   */
  public static final LongSparseArray<String> reviewDrafts = new LongSparseArray<String>(10);
  
  public DecimalReviewBinding binding;
  
  /**
   * Assigned in onViewCreated from the activity's ViewModelProvider, so it is null before that and
   * is shared with anything else in the same activity that asks for ReviewViewModel.
   */
  public ReviewViewModel reviewViewModel;
  /**
   * The host activity, set in onAttach; the rating chip uses it to go back one page.
   */
  public PagerListener callback;
  /**
   * Debounce timer. ReviewTextWatcher cancels it on every edit and replaces it with a new one,
   * because a cancelled Timer cannot schedule tasks again.
   */
  public Timer timer;
  public MentionsFragment mentionsFragment;
  public MentionAutocompleter mentionHelper;
  /**
   * Guideline position in the collapsed state while no chip is checked; a checked chip uses 0.3
   * instead (see updateGuideline).
   */
  public float guidelinePercent = .5f;
  /**
   * Set when a MotionLayout transition completes: true in the expanded state, false in the
   * collapsed one.
   */
  public boolean isExpanded;
  /** True while the sticky chip row is shown (expanded state): its choice then leads the inline row. */
  public boolean linkedSelection;
  /**
   * Created in onViewCreated. onToggle detaches and reattaches this exact instance, so it must not
   * be replaced while it is attached.
   */
  public TextWatcher textWatcher;
  /**
   * Created only after the taste characteristics request succeeds; until then it stays null and
   * showPanel skips it.
   */
  public FlavourFragment flavourFragment;
  public ReviewActionsFragment reviewActionsFragment;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  
    // Views are looked up one by one. Before each lookup the matching id is stored, so that a null
    // result can be reported by name.
    final View root = inflater.inflate(R.layout.fragment_decimal_review, container, false);
    // Tracks the root-level view being looked up. Every failure that breaks out of the labelled
    // block ends in the exception at the bottom, which names this id.
    int missingId = R.id.add_review_container;
    View addReviewContainer = ViewBindings.findChildViewById(root, R.id.add_review_container);
    bind:
    {
      if (addReviewContainer != null)
      {
        NestedScrollView reviewContainer = (NestedScrollView) addReviewContainer;
        // Ids inside the scroll container are tracked separately, because their names are resolved
        // through that container and reported from it.
        int containerMissingId = R.id.add_review_constraint_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(addReviewContainer, R.id.add_review_constraint_layout);
        if (constraintLayout != null)
        {
          containerMissingId = R.id.remaining_characters;
          TextView remainingCharacters = (TextView) ViewBindings.findChildViewById(addReviewContainer, R.id.remaining_characters);
          if (remainingCharacters != null)
          {
            containerMissingId = R.id.review_note;
            EditText reviewNote = (EditText) ViewBindings.findChildViewById(addReviewContainer, R.id.review_note);
            if (reviewNote != null)
            {
              ChipInputHolder reviewNoteHolder = new ChipInputHolder(reviewContainer, reviewContainer, constraintLayout, remainingCharacters, reviewNote);
              missingId = R.id.horizontal_guideline;
              Guideline guideline = (Guideline) ViewBindings.findChildViewById(root, R.id.horizontal_guideline);
              if (guideline != null)
              {
                missingId = R.id.motion_layout;
                MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(root, R.id.motion_layout);
                if (motionLayout != null)
                {
                  missingId = R.id.rating;
                  Chip ratingChip = (Chip) ViewBindings.findChildViewById(root, R.id.rating);
                  if (ratingChip != null)
                  {
                    missingId = R.id.review_actions;
                    View reviewActions = ViewBindings.findChildViewById(root, R.id.review_actions);
                    if (reviewActions != null)
                    {
                      // The same pattern one level down, for the children of the review actions
                      // view.
                      int actionsMissingId = R.id.decimal_review_buttons;
                      View decimalReviewButtons = ViewBindings.findChildViewById(reviewActions, R.id.decimal_review_buttons);
                      if (decimalReviewButtons != null)
                      {
                        DecimalReviewButtonsBinding decimalButtons = DecimalReviewButtonsBinding.bind(decimalReviewButtons);
                        actionsMissingId = R.id.fragment_container_view;
                        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(reviewActions,
                          R.id.fragment_container_view);
                        if (fragmentContainerView != null)
                        {
                          actionsMissingId = R.id.review_action_card_view;
                          MaterialCardView reviewActionCardView = (MaterialCardView) ViewBindings.findChildViewById(reviewActions,
                            R.id.review_action_card_view);
                          if (reviewActionCardView != null)
                          {
                            ReviewActionsBinding reviewActionsBinding = new ReviewActionsBinding((NestedScrollView) reviewActions,
                              decimalButtons, fragmentContainerView, reviewActionCardView, 1);
                            missingId = R.id.sticky_buttons_background;
                            View stickyButtonsBackground = ViewBindings.findChildViewById(root, R.id.sticky_buttons_background);
                            if (stickyButtonsBackground != null)
                            {
                              missingId = R.id.sticky_decimal_review_buttons;
                              View stickyDecimalReviewButtons = ViewBindings.findChildViewById(root, R.id.sticky_decimal_review_buttons);
                              if (stickyDecimalReviewButtons != null)
                              {
                                DecimalReviewButtonsBinding stickyButtons = DecimalReviewButtonsBinding.bind(stickyDecimalReviewButtons);
                                // Reached only when every required view was found. From here on
                                // the fragment reaches all of these views through this binding.
                                binding = new DecimalReviewBinding((CoordinatorLayout) root,
                                  reviewNoteHolder, guideline, motionLayout, ratingChip, reviewActionsBinding,
                                  stickyButtonsBackground, stickyButtons);
                                // Logged on every successful view creation, so recreating the view
                                // logs the show event again.
                                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_RATING_SHOW, "Type", "Review");
                                
                                return binding.rootView;
                              }
                            }
                            // A missing sticky background or sticky button row lands here and
                            // falls out of the block. It is then reported with the root-level id
                            // that was set just before its lookup.
                            break bind;
                          }
                        }
                      }
                      // Reached when a child of review actions is missing. For example, with no
                      // card view, actionsMissingId holds review_action_card_view and that name
                      // appears in the message.
                      String resourceName = reviewActions.getResources().getResourceName(actionsMissingId);
                      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                  }
                }
              }
              // A failed guideline, motion layout, rating chip or review actions lookup lands here
              // and is reported through missingId.
              break bind;
            }
          }
        }
        // Reached when one of the scroll container's children is missing; the name comes from
        // containerMissingId.
        String resourceName = addReviewContainer.getResources().getResourceName(containerMissingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
    }
    // Also reached directly when add_review_container itself is absent, since missingId still
    // holds that id.
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The host must implement PagerListener. Any other context fails here at attach time rather
    // than on the first tap of the rating chip.
    if(context instanceof PagerListener)
    {
      callback = (PagerListener)context;
    } else
    {
      throw new ClassCastException("activity must implement Callback");
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  
    // A draft is kept only when the note has text and there is a user vintage to key it by.
    if (TextUtils.isEmpty(binding.addReviewContainer.reviewNote.getText().toString()) || reviewViewModel.userVintage.getValue() == null)
    {
      // Dont store empty reviews
      return;
    }
    
    // Save the review as Draft if it has content.
    reviewDrafts.put(reviewViewModel.userVintage.getValue().getLocal_id(), binding.addReviewContainer.reviewNote.getText().toString());
    
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Retrieve the draft text if it exists.
    if (reviewViewModel.userVintage.getValue() == null)
    {
      // Without a user vintage there is no key to look up, so any stored draft is left in place.
      return;
    }
  
    long userVintageId = reviewViewModel.userVintage.getValue().getLocal_id();
    if (reviewDrafts.containsKey(userVintageId))
    {
      String note = reviewDrafts.get(userVintageId);
      
      if (note != null)
      {
        // setText runs with the watcher still attached, so the restored draft goes through the
        // usual truncation, debounce and view-model update.
        binding.addReviewContainer.reviewNote.setText(note);
        binding.addReviewContainer.reviewNote.setSelection(note.length());
        // The watcher is off only while mentions are expanded, so that rewrite of the text is not
        // treated as typing. Every onToggle(false) must be followed by onToggle(true).
        onToggle(false);
        MentionHelper.getInstance().expandMentionsIn(binding.addReviewContainer.reviewNote);
        onToggle(true);
      }
  
      // Removed even when the stored note is null, so a draft is restored at most once.
      reviewDrafts.remove(userVintageId);
    }
  }
  
  /**
   * We simply update the percentage of the guideline based on the state.
   */
  public final void updateGuideline()
  {
    // Edits the constraint set of the collapsed state, so the change shows while the layout is
    // collapsed or the next time it collapses.
    final androidx.constraintlayout.widget.ConstraintSet constraints = binding.motionLayout.getConstraintSet(R.id.state_collapsed);
    
    // getCheckedChipId returns -1 when no chip in the inline row is checked. With the flavours
    // chip checked, for example, the guideline moves to 30% of the parent's height.
    if (-1 == binding.reviewActions.decimalReviewButtons.chipGroup.getCheckedChipId())
    {
      constraints.setGuidelinePercent(binding.horizontalGuideline.getId(), guidelinePercent);
    } else
    {
      constraints.setGuidelinePercent(binding.horizontalGuideline.getId(), .3f);
    }
    
    binding.motionLayout.updateState(R.id.state_collapsed, constraints);
  }
  
  public final String getReviewText()
  {
    // Mentions are re-encoded before returning, so both the 512-character limit and the stored
    // note count the encoded form, not the visible text.
    return MentionHelper.getInstance().encodeMentions(binding.addReviewContainer.reviewNote.getText().toString());
  }
  
  public final void showKeyboard()
  {
    if (getActivity() != null)
    {
      // showSoftInput acts on the focused view, which is why onViewCreated requests focus before
      // calling this.
      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(this.binding.addReviewContainer.reviewNote, 0);
    }
  }
  
  public final void truncateText(int maxLength)
  {
    // The watcher is detached so that the shortened text set below does not re-enter
    // afterTextChanged. maxLength applies to the encoded text and must not exceed its length, or
    // substring throws; for example, 530 encoded characters keep the first 512, and the mentions
    // are then expanded again for display.
    onToggle(false);
    // Truncate the text to the maximum of maxLength characters
    binding.addReviewContainer.reviewNote.setText(getReviewText().substring(0, maxLength));
    // Expand out the mentions if any
    MentionHelper.getInstance().expandMentionsIn(binding.addReviewContainer.reviewNote);
    onToggle(true);
  
    // Place the cursor at the end of the text
    binding.addReviewContainer.reviewNote.setSelection(binding.addReviewContainer.reviewNote.length());
  }
  
  /**
   * Converts an event given in anchorView's coordinates to screen coordinates by adding the
   * anchor's visible top-left corner, then tests the result against popUpView's visible area. For
   * example, an anchor at (100, 200) and a touch at (10, 20) give the point (110, 220).
   */
  public final boolean isTouchInside(View anchorView, MotionEvent motionEvent, View popUpView) {
    Rect anchorRect = new Rect();
    anchorView.getGlobalVisibleRect(anchorRect);
  
    Rect viewRect = new Rect();
    popUpView.getGlobalVisibleRect(viewRect);
  
    int viewX = (int) motionEvent.getX() + anchorRect.left;
    int viewY = (int) motionEvent.getY() + anchorRect.top;
  
    return viewRect.contains(viewX, viewY);
  }
  
  @Override
  public void trackSubmit()
  {
    // Both analytics fields keep these defaults, 0 and an empty name, whenever the vintage, its
    // wine style or the user's record for that style is missing.
    int genericCount = 0;
    String styleNameString = "";
    
    if (reviewViewModel.vintage.getValue() != null)
    {
      Long wineStyleId = reviewViewModel.vintage.getValue().getLocal_wine()
        .getStyle_id();
      
      if (wineStyleId != null)
      {
        WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(wineStyleId);
        
        if (wineStyle != null)
        {
          if (!TextUtils.isEmpty(wineStyle.getName()))
          {
            styleNameString = wineStyle.getName();
          }
          
          // Looks up the current user's record for this style. With limit(1), unique() sees at
          // most one row and returns null when there is none.
          QueryBuilder<UserWineStyle> builder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
          builder.where(UserWineStyleDao.Properties.Style_id.eq(wineStyleId),
            UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()));
          builder.limit(1);
          
          UserWineStyle userWineStyle = builder.unique();
          
          if (userWineStyle != null)
          {
            genericCount = userWineStyle.getRatings_count();
          }
        }
      }
    }
    
    // Two events are logged: a generic submit action, then a detailed event built from the view
    // model's current values.
    Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Submit review activity");
    Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_SWITCH_RATE,
      "rating", reviewViewModel.rating.getValue(),
      "rating_string", reviewViewModel.note.getValue(),
      "share_fb", reviewViewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.FACEBOOK),
      "share_tw", reviewViewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.TWITTER),
      "share_instagram", reviewViewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.INSTAGRAM),
      "tasting_note", !TextUtils.isEmpty(reviewViewModel.note.getValue()),
      "winestyle", styleNameString,
      "winestyle_ratings", genericCount,
      "place_selected", reviewViewModel.place.getValue() != null,
      "price_selected", reviewViewModel.price.getValue() != null);
    
  }
  
  @Override
  public void trackDiscard()
  {
    Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Discard review activity");
  }
  
  @Override
  public void clearText()
  {
    // Setting null empties the field and fires the attached watcher, which posts the empty note
    // and resets the counter to 512.
    binding.addReviewContainer.reviewNote.setText(null);
  }
  
  @Override
  public void onToggle(boolean on)
  {
    // Adding while the watcher is already attached would register it twice, so callers pair false
    // with a later true.
    if (on)
    {
      binding.addReviewContainer.reviewNote.addTextChangedListener(textWatcher);
    } else
    {
      binding.addReviewContainer.reviewNote.removeTextChangedListener(textWatcher);
    }
  }
  
  @Override
  public void onCleared()
  {
    // Counts down from 512 using the encoded length; for example, 500 encoded characters shows 12.
    int remaining = 512 - getReviewText().length();
    binding.addReviewContainer.remainingCharacters.setText(String.valueOf(remaining));
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // Scoped to the activity, so values set earlier in the same activity are visible here.
    reviewViewModel = new ViewModelProvider(requireActivity()).get(ReviewViewModel.class);
  
    // Shows the rating with one decimal in the app locale, so 3.5 becomes "3.5", and clears the
    // chip text when the rating is null.
    reviewViewModel.rating.observe(getViewLifecycleOwner(), rating -> binding.rating.setText(rating != null ? String.format(CoreApplication.locale, "%.1f", rating) : null));
    
    Vintage vintage = reviewViewModel.vintage.getValue();
    
    // Flavour suggestions are requested only when a vintage is known and the detector's maxWords
    // is above zero.
    if (vintage != null && FlavorDetector.getInstance().maxWords > 0)
    {
      SessionManager.getInstance().getApi().getTasteCharacteristics(vintage.getWine_id()).enqueue(
        new Callback<TasteCharacteristics>()
      {
        @Override
        public void onResponse(final Call<TasteCharacteristics> call, final Response<TasteCharacteristics> raw)
        {
          // The response can arrive after the fragment is detached, when its child fragment
          // manager and views are not usable.
          if (!isAdded())
          {
            return;
          }
          if (raw.isSuccessful())
          {
            TasteCharacteristics tasteCharacteristics = raw.body();
    
            if (tasteCharacteristics != null)
            {
              // Flattens the wine's primary keywords, pairing each with its flavour's group, then
              // sorts them by the key FlavorCountMapper extracts, highest first.
              ArrayList<FlavorKeywordAndGroup> flavourGroups = new ArrayList<>();
    
              List<Flavor> flavorList = tasteCharacteristics.flavor;
              
              if (flavorList != null)
              {
                for (Flavor flavor : flavorList)
                {
                  List<FlavorKeyword> keywords = flavor.primary_keywords;
                  
                  if (keywords != null)
                  {
                    for (FlavorKeyword flavorKeyword : keywords)
                    {
                      flavourGroups.add(new FlavorKeywordAndGroup(flavorKeyword, flavor.group));
                    }
                  }
                }
  
                flavourGroups.sort(Comparator.comparing(FlavorCountMapper.INSTANCE).reversed());
              }
              
              // The wine's own primary keywords go first, under a null group
              LinkedHashMap groupedFlavours = new LinkedHashMap<>();
              // An empty list adds no entry, so the null group appears only when the wine has
              // keywords. LinkedHashMap keeps it ahead of the groups added later.
              if (!flavourGroups.isEmpty())
              {
                groupedFlavours.put(null, flavourGroups);
              }
              
              // Lookup from name to count. If a name appears twice, the entry later in the sorted
              // list wins.
              HashMap keywordCounts = new HashMap<>(flavourGroups.size());
              for (FlavorKeywordAndGroup keywordAndGroup : flavourGroups)
              {
                FlavorKeyword flavorKeyword = keywordAndGroup.flavorKeyword;
                keywordCounts.put(flavorKeyword.name, flavorKeyword.count);
              }
              
              // Walks the detector's whole keyword index and gives every group all of its known
              // keywords, each with this wine's count. A keyword the wine does not list gets count
              // 0.
              KeywordIndex keywordIndex = FlavorDetector.getInstance().keywordIndex;
              HashMap keywordsByGroup = new HashMap<>();
              for (Map.Entry entry : (Set<Map.Entry>) keywordIndex.entrySet())
              {
                FlavorGroup group = (FlavorGroup) entry.getKey();
                ArrayList groupKeywords = new ArrayList<>();
                for (FlavorKeyword flavorKeyword : (List<FlavorKeyword>) entry.getValue())
                {
                  if (keywordCounts.containsKey(flavorKeyword.name))
                  {
                    // This writes the wine's count into the shared keyword index objects, so the
                    // counts outlive this call until the next wine overwrites or resets them.
                    flavorKeyword.count = (Integer) keywordCounts.get(flavorKeyword.name);
                  } else
                  {
                    flavorKeyword.count = 0;
                  }
                  groupKeywords.add(new FlavorKeywordAndGroup(flavorKeyword, group));
                }
                groupKeywords.sort(Comparator.comparing(FlavorCountMapper.INSTANCE).reversed());
                keywordsByGroup.put(group, groupKeywords);
              }
              // Groups are ordered by EntryMapper.SUM_MAPPER, highest first, and forEachOrdered
              // hands them to the ResultConsumer in exactly that order, after the null group
              // already in groupedFlavours.
              keywordsByGroup.entrySet().stream().sorted(Comparator.comparing(EntryMapper.SUM_MAPPER).reversed())
                .forEachOrdered(new ResultConsumer(groupedFlavours, 1));
              keywordCounts.clear();
              
              if (isAdded())
              {
                Bundle bundle = new Bundle();
                // The whole grouped map travels as a Serializable argument, so the keys and values
                // it holds must be serializable when the arguments are saved.
                bundle.putSerializable("FLAVOUR_GROUPS", groupedFlavours);
                FlavourFragment fragment = new FlavourFragment();
                fragment.setArguments(bundle);
                flavourFragment = fragment;
                fragment.listener = new DecimalReviewCallbacks(DecimalReviewFragment.this);
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.setReorderingAllowed(true);
                transaction.add(R.id.fragment_container_view, flavourFragment, null);
                // Added hidden; it appears only when the flavours chip is checked and showPanel
                // shows it.
                transaction.hide(flavourFragment);
                transaction.commit();
                // The flavours chips in both rows are revealed only now, once there is a flavour
                // panel to show.
                View[] chips = new View[2];
                chips[0] = binding.reviewActions.decimalReviewButtons.flavorsChip;
                chips[1] = binding.stickyDecimalReviewButtons.flavorsChip;
                AnimationUtils.showView(chips);
              }
            }
          }
        }
  
        @Override
        public void onFailure(final Call<TasteCharacteristics> call, final Throwable t)
        {
    
        }
      });
    }
    
    // Review actions is the default panel and is added visible; the other two panels share the
    // same container and start hidden.
    reviewActionsFragment = new ReviewActionsFragment();
    FragmentManager childFragmentManager = getChildFragmentManager();
    FragmentTransaction actionsTransaction = childFragmentManager.beginTransaction();
    actionsTransaction.setReorderingAllowed(true);
    actionsTransaction.add(R.id.fragment_container_view, reviewActionsFragment, null);
    actionsTransaction.commit();
    
    // A one-element array that serves as a mutable timestamp, shared by the watcher, its delayed
    // tasks, the check task and, through CompositeTask, the span task.
    final long[] timestamps = new long[] {0L};
    // One check task is reused for every edit; each delayed task overwrites its pendingText before
    // submitting it.
    TextCheckTask checkTask = new TextCheckTask(new CompositeTask(this, timestamps));
    
    mentionsFragment = new MentionsFragment();
    // mentionHelper is read when a user is picked, not now, so assigning it a few lines later is
    // enough.
    mentionsFragment.listener = user -> mentionHelper.insertMention(user);
    FragmentManager mentionsFragmentManager = getChildFragmentManager();
    FragmentTransaction mentionsTransaction = mentionsFragmentManager.beginTransaction();
    mentionsTransaction.setReorderingAllowed(true);
    mentionsTransaction.add(R.id.fragment_container_view, mentionsFragment, null);
    mentionsTransaction.hide(mentionsFragment);
    mentionsTransaction.commit();
    
    mentionHelper = new MentionAutocompleter(getActivity(), null, binding.addReviewContainer.reviewNote, this, null, new MentionHandler(this));
    
    // Flavour checks run off the UI thread on this pool; the Timer assigned next is replaced by
    // the watcher on every edit.
    final ExecutorService pool = Executors.newCachedThreadPool();
    timer = new Timer();
    
    textWatcher = new ReviewTextWatcher(this, timestamps, checkTask, pool);
    
    binding.addReviewContainer.reviewNote.setAccessibilityDelegate(new View.AccessibilityDelegate()
    {
      @Override
      public void sendAccessibilityEvent(View host, int eventType)
      {
        super.sendAccessibilityEvent(host, eventType);
        // Selection-change events also cover cursor moves, so this keeps the cursor's line in view
        // inside the scrolling EditText.
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED)
        {
          int cursor = binding.addReviewContainer.reviewNote.getSelectionStart();
          Layout layout = binding.addReviewContainer.reviewNote.getLayout();
          
          if (cursor != -1 && layout != null)
          {
            int line = layout.getLineForOffset(cursor);
            int lineHeight = binding.addReviewContainer.reviewNote.getLineHeight();
            int lineTop = (line * lineHeight);
            int scrollY = binding.addReviewContainer.reviewNote.getScrollY();
            
            // Test if the line is beyond the bounds of the viewable EditText
            int offset = binding.addReviewContainer.reviewNote.getHeight() - lineHeight;
            if (lineTop < scrollY || lineTop > scrollY + offset)
            {
              // Adjust the scroll so the line becomes visible
              final int adjustY = (lineTop > scrollY) ? offset : 0;
              
              // A line above the visible area scrolls to its own top instead, since adjustY is
              // then 0.
              binding.addReviewContainer.reviewNote.scrollTo(0, lineTop - adjustY);
            }
          }
        }
      }
    });
    
    // Attached before the saved note is set, so loading that note runs the watcher like any other
    // edit.
    binding.addReviewContainer.reviewNote.addTextChangedListener(textWatcher);
    
    String note = reviewViewModel.note.getValue();
    if (!TextUtils.isEmpty(note))
    {
      // Expand out the mentions if any
      binding.addReviewContainer.reviewNote.setText(note);
      // Detached only around mention expansion, so that rewrite of the text is not treated as
      // typing.
      onToggle(false);
      MentionHelper.getInstance().expandMentionsIn(binding.addReviewContainer.reviewNote);
      onToggle(true);
    }
    
    // Initialises the remaining-characters counter for whatever text is now shown.
    onCleared();
    
    // The sticky and inline rows each have their own listener; showPanel keeps the sticky row's
    // check in step with the inline one.
    binding.stickyDecimalReviewButtons.chipGroup.setOnCheckedChangeListener(new DelegatingListener(this, 11));
    
    binding.reviewActions.decimalReviewButtons.chipGroup
      .setOnCheckedChangeListener((group, checkedId) -> showPanel(checkedId));
    
    // The rating chip goes back to the rating page.
    binding.rating.setOnClickListener(v -> callback.onPreviousPage());
    binding.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ReviewLayoutListener(this));
    
    if (getActivity() != null)
    {
      LaunchController helper = new LaunchController(getActivity(), new DecimalReviewCallbacks(this));
    }
    
    binding.addReviewContainer.reviewNote.setOnTouchListener(ModeTouchListener.SCROLL_GUARD);
    
    // One listener instance is shared by every view of the sticky row and by its background.
    final TouchListener listener = new TouchListener(this, 1);
    
    binding.stickyDecimalReviewButtons.flavorsChip.setOnTouchListener(listener);
    binding.stickyDecimalReviewButtons.mentionsChip.setOnTouchListener(listener);
    binding.stickyDecimalReviewButtons.rootView.setOnTouchListener(listener);
    binding.stickyDecimalReviewButtons.chipGroup.setOnTouchListener(listener);
    binding.stickyDecimalReviewButtons.scrollView.setOnTouchListener(listener);
    binding.stickyButtonsBackground.setOnTouchListener(listener);
    
    // The sticky chip row shows in the expanded state only (below): collapsed, the rating chip is on top.
    binding.stickyDecimalReviewButtons.container.setVisibility(View.INVISIBLE);
    MotionLayout reviewMotionLayout = binding.motionLayout;
    MotionLayout.TransitionListener transitionListener = new MotionLayout.TransitionListener()
    {
      
      @Override
      public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress)
      {
        // Any movement hides the sticky row and its background, so they are never visible
        // mid-transition.
        binding.stickyDecimalReviewButtons.container.setVisibility(View.INVISIBLE);
        binding.stickyButtonsBackground.setVisibility(View.INVISIBLE);
        
      }
  
      @Override
      public void onTransitionStarted(MotionLayout motionLayout, int sourceId, int targetId)
      {
      }
  
      @Override
      public void onTransitionTrigger(MotionLayout motionLayout, int startId, boolean onProgress, float progress)
      {
      }
  
      @Override
      public void onTransitionCompleted(MotionLayout motionLayout, int currentId)
      {
        // Only the two named end states change the flags; any other completed state leaves them as
        // they are.
        if (R.id.state_collapsed == currentId)
        {
          motionLayout.getCurrentState();
  
          isExpanded = false;
          linkedSelection = false;
        } else if (R.id.state_expanded == currentId)
        {
          motionLayout.getCurrentState();
          
          binding.stickyDecimalReviewButtons.container.setVisibility(View.VISIBLE);
          binding.stickyButtonsBackground.setVisibility(View.VISIBLE);
          
          isExpanded = true;
          linkedSelection = true;
        }
      }
    };
    reviewMotionLayout.addTransitionListener(transitionListener);
    
    // Focus is requested before showKeyboard because the soft input is shown for the focused
    // field.
    if (Boolean.TRUE.equals(reviewViewModel.showRating.getValue()))
    {
      binding.addReviewContainer.reviewNote.requestFocus();
      showKeyboard();
    }
  }
  
  /**
   * Shows the panel of the checked chip under the chip rows (flavours, mentions, or the review
   * actions when none is checked); the sticky row follows the inline one.
   */
  public final void showPanel(int checkedId)
  {
    // The sticky row is checked only when it differs, so a row that already matches is left
    // untouched.
    if (binding.stickyDecimalReviewButtons.chipGroup.getCheckedChipId() != checkedId)
    {
      binding.stickyDecimalReviewButtons.chipGroup.check(checkedId);
    }
    // Any id other than the flavours or mentions chip, including -1 when nothing is checked, falls
    // back to the review actions panel.
    Fragment shown = reviewActionsFragment;
    if (checkedId == binding.reviewActions.decimalReviewButtons.flavorsChip.getId())
    {
      shown = flavourFragment;
    } else if (checkedId == binding.reviewActions.decimalReviewButtons.mentionsChip.getId())
    {
      shown = mentionsFragment;
    }
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // Null panels are skipped. If flavours is chosen before flavourFragment exists, shown is null
    // and every panel ends up hidden.
    for (Fragment panel : new Fragment[] {flavourFragment, mentionsFragment, reviewActionsFragment})
    {
      if (panel != null && panel != shown)
      {
        transaction.hide(panel);
      }
    }
    if (shown != null)
    {
      transaction.show(shown);
    }
    transaction.commit();
    // Runs after the commit so that the collapsed guideline matches the new checked state.
    updateGuideline();
  }
  
  /**
   * Told by the mention autocompleter when a user search starts: the mentions panel opens.
   */
  public static class MentionHandler implements MentionAutocompleter.MentionListener
  {
    public final DecimalReviewFragment fragment;
    
    public MentionHandler(DecimalReviewFragment fragment)
    {
      this.fragment = fragment;
    }
    
    @Override
    public void onLoadingStart()
    {
      // Checking the inline mentions chip fires that row's listener, which calls showPanel and
      // opens the mentions panel.
      if (fragment.isAdded())
      {
        fragment.binding.reviewActions.decimalReviewButtons.mentionsChip.setChecked(true);
      }
    }
  }
  
  /**
   * A marker type only. TextCheckTask expects the instance to be a CompositeTask holding the
   * fragment and the timestamps array.
   */
  public interface ReviewTaskHost
  {
  }
  
  /**
   * Runs flavour detection on the pending text and posts the matches back to the UI thread.
   */
  public static class TextCheckTask implements Runnable
  {
    /**
     * Set by DelayedTextTask before each submit; it must be non-null when run starts.
     */
    public Editable pendingText;
    public final ReviewTaskHost host;
    
    public TextCheckTask(ReviewTaskHost host)
    {
      this.host = host;
    }
    
    @Override
    public void run()
    {
      // Runs on a pool thread; the results are read from the singleton detector's matches field
      // after match returns.
      FlavorDetector.getInstance().match(pendingText.toString());
      List<FlavorDetector.FlavorMatch> matches = FlavorDetector.getInstance().matches;
      Editable text = pendingText;
      CompositeTask task = (CompositeTask) host;
      // The host is cast back to CompositeTask, whose first and second must be the fragment and
      // the timestamps array, as onViewCreated builds it.
      DecimalReviewFragment fragment = (DecimalReviewFragment) task.first;
      long[] timestamps = (long[]) task.second;
      // Results are dropped if the activity is gone or finishing, or the fragment is detached.
      // Otherwise spans are applied on the UI thread with the text and timestamps captured here.
      if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded())
      {
        fragment.getActivity().runOnUiThread(new SpanApplyTask(fragment, text, matches, timestamps));
      }
    }
  }
  
}
