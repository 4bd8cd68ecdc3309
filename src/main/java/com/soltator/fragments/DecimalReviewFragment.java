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
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.play.core.assetpacks.s1_2;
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

import bindings.ReviewActionsBinding;

import androidx.collection.LongSparseArray;

import app.callbacks.PagerListener;

import app.click.EntryMapper;
import app.click.FlavorCountMapper;
import click.FragmentCallback;
import click.GlobalLayoutListener;
import app.click.SpanApplyTask;

import soltator.database.DatabaseHelper;

import filters.FilterFragmentHolder;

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

import launch.LaunchHelper;

import app.listeners2.ResultConsumer;
import app.listeners2.TouchListener;

import app.network2.SessionManager;

import org.greenrobot.greendao.query.QueryBuilder;

import scheduling.DelegatingListener;

import sorting.FlavorSorter;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen for writing a tasting note on a rating; keeps the note under 512 encoded characters, runs
 * flavour detection after typing pauses and stashes unsaved text as a draft across pause and
 * resume.
 */
public class DecimalReviewFragment extends Fragment implements MentionHelper.MentionListener, DecimalReviewActivity.ReviewListener
{
  /**
   * Drafts are keyed by the user vintage local id and hold at most 10 entries; onPause writes one
   * and onResume consumes and removes it.
   */
  public static final LongSparseArray<String> reviewDrafts = new LongSparseArray<String>(10);
  
  public com.google.android.material.datepicker.b_2 binding;
  
  public ReviewViewModel reviewViewModel;
  public PagerListener callback;
  public Timer timer;
  public MentionsFragment mentionsFragment;
  public MentionAutocompleter mentionHelper;
  public float guidelinePercent = .5f;
  public boolean isExpanded;
  public TextWatcher textWatcher;
  public FlavourFragment flavourFragment;
  public ReviewActionsFragment reviewActionsFragment;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  
    // Every required view is looked up in turn and the id of the first one that is absent is
    // remembered, so the thrown exception names exactly that id.
    final View root = inflater.inflate(R.layout.fragment_decimal_review, container, false);
    int missingId = R.id.add_review_container;
    View addReviewContainer = ViewBindings.findChildViewById(root, R.id.add_review_container);
    // Leaving this block means some view was missing; the message resolves the id that is current
    // in whichever parent was being searched.
    bind:
    {
      if (addReviewContainer != null)
      {
        NestedScrollView reviewContainer = (NestedScrollView) addReviewContainer;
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
                      int actionsMissingId = R.id.decimal_review_buttons;
                      View decimalReviewButtons = ViewBindings.findChildViewById(reviewActions, R.id.decimal_review_buttons);
                      if (decimalReviewButtons != null)
                      {
                        // The wrapper over the inline button row is built before the container and
                        // card lookups, so a missing button row is reported first.
                        s1_2 decimalButtons = s1_2.a(decimalReviewButtons);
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
                                s1_2 stickyButtons = s1_2.a(stickyDecimalReviewButtons);
                                binding = new com.google.android.material.datepicker.b_2((CoordinatorLayout) root,
                                  reviewNoteHolder, guideline, motionLayout, ratingChip, reviewActionsBinding,
                                  stickyButtonsBackground, stickyButtons);
                                // The show event is logged only once every view is found, so a
                                // layout that throws never records a screen display.
                                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_RATING_SHOW, "Type", "Review");
                                
                                return (CoordinatorLayout) binding.a;
                              }
                            }
                            // Reached when the sticky views are absent; missingId then holds the
                            // sticky id that failed, resolved against root.
                            break bind;
                          }
                        }
                      }
                      // A view missing inside review_actions is named through that view's
                      // resources, using actionsMissingId.
                      String resourceName = reviewActions.getResources().getResourceName(actionsMissingId);
                      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                  }
                }
              }
              break bind;
            }
          }
        }
        // A view missing inside add_review_container is reported with containerMissingId rather
        // than missingId.
        String resourceName = addReviewContainer.getResources().getResourceName(containerMissingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
    }
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The host activity must be a PagerListener; any other host fails at attach time.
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
  
    // Nothing is stored when the note is empty or no user vintage is loaded, because the draft key
    // comes from that vintage.
    if (TextUtils.isEmpty(((EditText) ((ChipInputHolder) binding.b).reviewNote).getText().toString()) || reviewViewModel.userVintage.getValue() == null)
    {
      // Dont store empty reviews
      return;
    }
    
    // Save the review as Draft if it has content.
    reviewDrafts.put(reviewViewModel.userVintage.getValue().getLocal_id(), ((EditText) ((ChipInputHolder) binding.b).reviewNote).getText().toString());
    
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Retrieve the draft text if it exists.
    if (reviewViewModel.userVintage.getValue() == null)
    {
      return;
    }
  
    // Drafts only come back for the same user vintage they were saved under.
    long userVintageId = reviewViewModel.userVintage.getValue().getLocal_id();
    if (reviewDrafts.contains(userVintageId))
    {
      String note = reviewDrafts.get(userVintageId);
      
      if (note != null)
      {
        ((EditText) ((ChipInputHolder) binding.b).reviewNote).setText(note);
        ((EditText) ((ChipInputHolder) binding.b).reviewNote).setSelection(note.length());
        // The watcher is detached while mentions are expanded, so this programmatic edit does not
        // restart the debounce timer or post the note again.
        onToggle(false);
        MentionHelper.getInstance().expandMentionsIn((EditText) ((ChipInputHolder) binding.b).reviewNote);
        onToggle(true);
      }
  
      // The draft is removed even when its stored text is null, so each draft is restored at most
      // once.
      reviewDrafts.remove(userVintageId);
    }
  }
  
  /**
   * We simply update the percentage of the guideline based on the state.
   */
  public final void updateGuideline()
  {
    // Only the collapsed state is changed; the expanded state keeps its own guideline.
    final androidx.constraintlayout.widget.a_2 constraints = ((MotionLayout) binding.d).t(R.id.state_collapsed);
    
    // With no chip checked the guideline stays at guidelinePercent (0.5 by default); with any chip
    // checked it moves up to 0.3.
    if (-1 == ((ChipGroup) ((s1_2) ((ReviewActionsBinding) binding.f).decimalReviewButtons).d).getCheckedChipId())
    {
      constraints.p(((Guideline) binding.c).getId(), guidelinePercent);
    } else
    {
      constraints.p(((Guideline) binding.c).getId(), .3f);
    }
    
    ((MotionLayout) binding.d).F(R.id.state_collapsed, constraints);
  }
  
  /**
   * Returns the note with mentions encoded; the 512 limit and the stored note both use this
   * encoded form, not the text shown.
   */
  public final String getReviewText()
  {
    return MentionHelper.getInstance().encodeMentions(((EditText) ((ChipInputHolder) binding.b).reviewNote).getText().toString());
  }
  
  public final void showKeyboard()
  {
    if (getActivity() != null)
    {
      InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput((EditText) ((ChipInputHolder) this.binding.b).reviewNote, 0);
    }
  }
  
  /**
   * maxLength counts encoded characters and must not exceed getReviewText().length(), or substring
   * throws.
   */
  public final void truncateText(int maxLength)
  {
    // The watcher is off during the rewrite so setText does not call afterTextChanged again while
    // truncating.
    onToggle(false);
    // Truncate the text to the maximum of maxLength characters
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).setText(getReviewText().substring(0, maxLength));
    // Expand out the mentions if any
    MentionHelper.getInstance().expandMentionsIn((EditText) ((ChipInputHolder) binding.b).reviewNote);
    onToggle(true);
  
    // Place the cursor at the end of the text
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).setSelection(((EditText) ((ChipInputHolder) binding.b).reviewNote).length());
  }
  
  /**
   * motionEvent coordinates are relative to anchorView; adding the anchor's global top-left turns
   * them into screen coordinates that can be compared with popUpView's visible rectangle.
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
    // These defaults are what gets logged when the vintage, its style, or the user's style row is
    // missing.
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
          
          QueryBuilder<UserWineStyle> builder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
          // Filters the user's style row by style id together with the user id condition; limit 1
          // keeps unique() to a single row.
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
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).setText(null);
  }
  
  @Override
  public void onToggle(boolean on)
  {
    if (on)
    {
      ((EditText) ((ChipInputHolder) binding.b).reviewNote).addTextChangedListener(textWatcher);
    } else
    {
      ((EditText) ((ChipInputHolder) binding.b).reviewNote).removeTextChangedListener(textWatcher);
    }
  }
  
  @Override
  public void onCleared()
  {
    // The counter can drop below zero for a moment before afterTextChanged truncates; for example,
    // 520 encoded characters would show -8.
    int remaining = 512 - getReviewText().length();
    ((TextView) ((ChipInputHolder) binding.b).remainingCharacters).setText(String.valueOf(remaining));
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    reviewViewModel = InstanceHolder.getInstance().clazz(requireActivity(), ReviewViewModel.class);
  
    reviewViewModel.rating.observe(getViewLifecycleOwner(), new com.stripe.android.paymentsheet.k_2(this, 14));
    
    Vintage vintage = reviewViewModel.vintage.getValue();
    
    // Taste characteristics are requested only when the detector has keywords loaded, meaning
    // maxWords is above zero.
    if (vintage != null && FlavorDetector.getInstance().maxWords > 0)
    {
      SessionManager.getInstance().getApi().getTasteCharacteristics(vintage.getWine_id()).enqueue(
        new Callback<TasteCharacteristics>()
      {
        @Override
        public void onResponse(final Call<TasteCharacteristics> call, final Response<TasteCharacteristics> raw)
        {
          // The response can come back after the fragment is detached, and then the binding and
          // child manager must not be touched.
          if (!isAdded())
          {
            return;
          }
          if (raw.isSuccessful())
          {
            TasteCharacteristics tasteCharacteristics = raw.body();
    
            if (tasteCharacteristics != null)
            {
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
  
                // Sorting happens only when a flavour list exists; an empty result leaves out the
                // null-key group.
                flavourGroups.sort(FlavorSorter.COMPARATOR);
              }
              
              // The wine's own primary keywords go first, under a null group
              LinkedHashMap groupedFlavours = new LinkedHashMap<>();
              if (!flavourGroups.isEmpty())
              {
                groupedFlavours.put(null, flavourGroups);
              }
              
              // When a keyword name appears more than once, the last count read wins.
              HashMap keywordCounts = new HashMap<>(flavourGroups.size());
              for (FlavorKeywordAndGroup keywordAndGroup : flavourGroups)
              {
                FlavorKeyword flavorKeyword = keywordAndGroup.flavorKeyword;
                keywordCounts.put(flavorKeyword.name, flavorKeyword.count);
              }
              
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
                    // counts outlive this call and carry into later lookups.
                    flavorKeyword.count = (Integer) keywordCounts.get(flavorKeyword.name);
                  }
                  groupKeywords.add(new FlavorKeywordAndGroup(flavorKeyword, group));
                }
                // Within each group, keywords are ordered by count with the highest first.
                groupKeywords.sort(Comparator.comparing(FlavorCountMapper.INSTANCE).reversed());
                keywordsByGroup.put(group, groupKeywords);
              }
              // Groups are added after the null group, ordered by a value taken from each entry,
              // highest first.
              keywordsByGroup.entrySet().stream().sorted(Comparator.comparing(EntryMapper.INSTANCE).reversed())
                .forEachOrdered(new ResultConsumer(groupedFlavours, 1));
              keywordCounts.clear();
              
              // Checked again because the loop above runs before any transaction; adding a child
              // fragment while detached would fail.
              if (isAdded())
              {
                Bundle bundle = new Bundle();
                bundle.putSerializable("FLAVOUR_GROUPS", groupedFlavours);
                FlavourFragment fragment = new FlavourFragment();
                fragment.setArguments(bundle);
                flavourFragment = fragment;
                fragment.listener = new FragmentCallback(DecimalReviewFragment.this);
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // The flavour fragment is added and then hidden right away; it is shown later
                // through the action chips.
                transaction.setReorderingAllowed(true);
                transaction.add(R.id.fragment_container_view, flavourFragment, null);
                transaction.hide(flavourFragment);
                transaction.commit();
                View[] chips = new View[2];
                chips[0] = (Chip) ((s1_2) ((ReviewActionsBinding) binding.f).decimalReviewButtons).c;
                chips[1] = (Chip) ((s1_2) binding.h).c;
                // The flavour chips in both the inline and the sticky button rows are revealed
                // only once flavour data exists.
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
    
    // Unlike the flavour and mention fragments, the actions fragment is added without being
    // hidden, so it is the panel visible at the start.
    reviewActionsFragment = new ReviewActionsFragment();
    FragmentManager childFragmentManager = getChildFragmentManager();
    FragmentTransaction actionsTransaction = childFragmentManager.beginTransaction();
    actionsTransaction.setReorderingAllowed(true);
    actionsTransaction.add(R.id.fragment_container_view, reviewActionsFragment, null);
    actionsTransaction.commit();
    
    // A one-element array acts as a mutable timestamp that the debounce task, the check task and
    // the span task all share.
    final long[] timestamps = new long[] {0L};
    TextCheckTask checkTask = new TextCheckTask(new CompositeTask(this, timestamps));
    
    mentionsFragment = new MentionsFragment();
    mentionsFragment.listener = new FilterFragmentHolder(this, 6);
    FragmentManager mentionsFragmentManager = getChildFragmentManager();
    FragmentTransaction mentionsTransaction = mentionsFragmentManager.beginTransaction();
    mentionsTransaction.setReorderingAllowed(true);
    mentionsTransaction.add(R.id.fragment_container_view, mentionsFragment, null);
    mentionsTransaction.hide(mentionsFragment);
    mentionsTransaction.commit();
    
    mentionHelper = new MentionAutocompleter(getActivity(), null, (EditText) ((ChipInputHolder) binding.b).reviewNote, this, null, new MentionAutocompleter.Callback()
    {
    });
    
    // Flavour matching runs on this pool off the UI thread; the results come back through
    // runOnUiThread.
    final ExecutorService pool = Executors.newCachedThreadPool();
    timer = new Timer();
    
    textWatcher = new ReviewTextWatcher(this, timestamps, checkTask, pool);
    
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).setAccessibilityDelegate(new View.AccessibilityDelegate()
    {
      @Override
      public void sendAccessibilityEvent(View host, int eventType)
      {
        super.sendAccessibilityEvent(host, eventType);
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED)
        {
          int cursor = ((EditText) ((ChipInputHolder) binding.b).reviewNote).getSelectionStart();
          Layout layout = ((EditText) ((ChipInputHolder) binding.b).reviewNote).getLayout();
          
          if (cursor != -1 && layout != null)
          {
            // The line top is worked out as line index times line height, which assumes every line
            // has the same height.
            int line = layout.getLineForOffset(cursor);
            int lineHeight = ((EditText) ((ChipInputHolder) binding.b).reviewNote).getLineHeight();
            int lineTop = (line * lineHeight);
            int scrollY = ((EditText) ((ChipInputHolder) binding.b).reviewNote).getScrollY();
            
            // Test if the line is beyond the bounds of the viewable EditText
            int offset = ((EditText) ((ChipInputHolder) binding.b).reviewNote).getHeight() - lineHeight;
            // For example, with a height of 300 and lineHeight 50, offset is 250; with scrollY 0,
            // a cursor on line 6 (top 300) scrolls to 50 so the line sits at the bottom edge.
            if (lineTop < scrollY || lineTop > scrollY + offset)
            {
              // Adjust the scroll so the line becomes visible
              final int adjustY = (lineTop > scrollY) ? offset : 0;
              
              ((EditText) ((ChipInputHolder) binding.b).reviewNote).scrollTo(0, lineTop - adjustY);
            }
          }
        }
      }
    });
    
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).addTextChangedListener(textWatcher);
    
    // A note restored from the view model is set while the watcher is still attached, so it passes
    // through the length check and debounce once before mentions are expanded.
    String note = reviewViewModel.note.getValue();
    if (!TextUtils.isEmpty(note))
    {
      // Expand out the mentions if any
      ((EditText) ((ChipInputHolder) binding.b).reviewNote).setText(note);
      onToggle(false);
      MentionHelper.getInstance().expandMentionsIn((EditText) ((ChipInputHolder) binding.b).reviewNote);
      onToggle(true);
    }
    
    // Fills in the remaining-characters count even when no note was restored.
    onCleared();
    
    ((ChipGroup) ((s1_2) binding.h).d).setOnCheckedChangeListener(new DelegatingListener(this, 11));
    
    ((ChipGroup) ((s1_2) ((ReviewActionsBinding) binding.f).decimalReviewButtons).d)
      .setOnCheckedChangeListener(new com.stripe.android.googlepaylauncher.d_2(this, 10));
    
    ((Chip) binding.e).setOnClickListener(new com.stripe.android.paymentsheet.f_2(this, 17));
    ((CoordinatorLayout) binding.a).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    
    if (getActivity() != null)
    {
      LaunchHelper helper = new LaunchHelper(getActivity(), new FragmentCallback(this));
    }
    
    ((EditText) ((ChipInputHolder) binding.b).reviewNote).setOnTouchListener(ModeTouchListener.SCROLL_GUARD);
    
    final TouchListener listener = new TouchListener(this, 1);
    
    ((Chip) ((s1_2) binding.h).c).setOnTouchListener(listener);
    ((Chip) ((s1_2) binding.h).H1).setOnTouchListener(listener);
    ((ConstraintLayout) ((s1_2) binding.h).a).setOnTouchListener(listener);
    ((ChipGroup) ((s1_2) binding.h).d).setOnTouchListener(listener);
    ((HorizontalScrollView) ((s1_2) binding.h).y).setOnTouchListener(listener);
    ((View) binding.g).setOnTouchListener(listener);
    
    MotionLayout reviewMotionLayout = (MotionLayout) binding.d;
    MotionLayout.i_2 transitionListener = new MotionLayout.i_2()
    {
      
      @Override
      public void a(MotionLayout motionLayout, int startId, int endId, float progress)
      {
        ((ConstraintLayout) ((s1_2) binding.h).q).setVisibility(View.INVISIBLE);
        ((View) binding.g).setVisibility(View.INVISIBLE);
        
      }
  
      @Override
      public void b(MotionLayout motionLayout, int sourceId, int targetId)
      {
      }
  
      @Override
      public void c(MotionLayout motionLayout, int startId, boolean onProgress, float progress)
      {
      }
  
      @Override
      public void d(MotionLayout motionLayout, int currentId)
      {
        if (R.id.state_collapsed == currentId)
        {
          motionLayout.getCurrentState();
  
          isExpanded = false;
        } else if (R.id.state_expanded == currentId)
        {
          motionLayout.getCurrentState();
          
          ((ConstraintLayout) ((s1_2) binding.h).q).setVisibility(View.VISIBLE);
          ((View) binding.g).setVisibility(View.VISIBLE);
          
          isExpanded = true;
        }
      }
    };
    // The transition listener list is created lazily here if MotionLayout has not set one up yet.
    if (reviewMotionLayout.E2 == null)
    {
      reviewMotionLayout.E2 = new CopyOnWriteArrayList<>();
    }
    reviewMotionLayout.E2.add(transitionListener);
    
    // The keyboard opens only when showRating is exactly TRUE; null counts as false.
    if (Boolean.TRUE.equals(reviewViewModel.showRating.getValue()))
    {
      ((EditText) ((ChipInputHolder) binding.b).reviewNote).requestFocus();
      showKeyboard();
    }
  }
  
  public interface ReviewTaskHost
  {
  }
  
  /**
   * Runs flavour detection on the pending text and posts the matches back to the UI thread.
   */
  public static class TextCheckTask implements Runnable
  {
    public Editable pendingText;
    public final ReviewTaskHost host;
    
    public TextCheckTask(ReviewTaskHost host)
    {
      this.host = host;
    }
    
    @Override
    public void run()
    {
      // The detector stores its results in shared state that is read right after, so two runs at
      // once could mix their matches.
      FlavorDetector.getInstance().match(pendingText.toString());
      List<FlavorDetector.Match> matches = FlavorDetector.getInstance().matches;
      Editable text = pendingText;
      CompositeTask task = (CompositeTask) host;
      DecimalReviewFragment fragment = (DecimalReviewFragment) task.fragment;
      long[] timestamps = (long[]) task.timestamps;
      // The spans are posted only if the activity is still running and the fragment is still
      // attached.
      if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded())
      {
        fragment.getActivity().runOnUiThread(new SpanApplyTask(fragment, text, matches, timestamps));
      }
    }
  }
  
}
