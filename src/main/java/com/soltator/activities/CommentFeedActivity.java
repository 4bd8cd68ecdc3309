/*
 * Shows one feed activity with its likes and comments, and lets the user comment on it, mention
 * users in comments, delete comments and report content. onCreate turns a deep-link path or a
 * review id into an activity id, relaunching itself with that id when it starts from a review. It
 * then builds the screen from the local database through loadActivity, or first fetches and saves
 * the activity from the API. ActivityFeedItems holds a likes header, a content section and a
 * comment footer, which the load, scroll, delete and event bus handlers below update. EventBus
 * delivery is limited to the span between onStart and onStop.
 */
package com.soltator.activities;

import parsing.ErrorParser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics.AnalyticsEvent;

import app.explore.DisplayMode;

import app.feed.ActivityUtils;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.MentionAutocompleter;
import app.feed.MentionHelper;
import app.feed.MessageHelper;
import app.feed.PaginationState;
import app.feed.ProfileUtils;

import app.feed2.CommentFeedAdapter;
import app.feed2.FeedAdapter;
import app.feed2.LikesItem;
import app.feed2.StoryItem;

import app.ui.listeners.ProfileClickListener;

import app.listeners2.CommentListCallback;

import app.model2.IdErrorResult;
import app.model2.IdListHolder;
import app.model2.WineIdList;

import app.network2.SessionManager;

import app.repository.ReviewRepository;
import app.repository.UserRepository;

import app.wine.list.ActivityFeedItems;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.WebContent;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.injection.ApiConfig;

import bands.BandContainer;
import sections.SectionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

import crash.CrashReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class CommentFeedActivity extends BaseShoppingCartIconFragmentActivity implements PicassoHelper.BlurCallback,
        CommentFeedAdapter.CommentListener, MentionHelper.MentionListener {

    /**
     * Read in the scroll listener's branch where a page request could not be claimed.
     */
    public static final int ZERO = 0;

    /**
     * The scroll listener only requests more comments while its flag is set and tryClaim succeeds,
     * so one claim allows one request.
     */
    public PaginationState paginationState = new PaginationState();
    /**
     * Sent with pageOffset as the size of each comment page request.
     */
    public int pageSize = 50;
    /**
     * The scroll listener reads this and pageOffset but never changes them.
     */
    public boolean isLoading = false;
    public int pageOffset = 0;

    public ContentLoadingProgressBar progressBar;
    /**
     * Built by loadActivity from the stored Activity row and null until then, so the checks that
     * use it fail before the activity loads.
     */
    public ActivityItem activityItem;
    /**
     * Taken from the "activity_id" extra, where -1 marks a missing value and makes onCreate close
     * the screen.
     */
    public long activityId;
    /**
     * The adapter set on feedView, with headerItem holding likes, contentItem holding the activity
     * and footerItem holding comments.
     */
    public ActivityFeedItems feedItems;

    public EditText commentInput;
    public RecyclerView feedView;
    public View postCommentButton;
    public View userMentionButton;
    public TextView registerPrompt;
    /**
     * Created at the end of loadActivity and attached or detached through setupMentions and
     * onToggle.
     */
    public TextWatcher commentTextWatcher;
    public MentionAutocompleter mentionHelper;

    public CommentBasic pendingComment;

    /**
     * Builds the autocompleter on the first call only and reuses it after that. It passes the
     * liked user ids from the comment footer when the feed exists, and null otherwise. It then
     * attaches commentTextWatcher, so loadActivity must run first for the watcher to exist.
     */
    public static void setupMentions(CommentFeedActivity commentFeedActivity) {
        if (commentFeedActivity.mentionHelper == null) {
            EditText editText = commentFeedActivity.commentInput;
            MentionAutocompleter.MentionListener mentionListener = null;
            commentFeedActivity.mentionHelper = new MentionAutocompleter(commentFeedActivity, commentFeedActivity.findViewById(R.id.top_shadow), editText, commentFeedActivity, commentFeedActivity.feedItems != null ? commentFeedActivity.feedItems.footerItem.likedUserIds : null, mentionListener);
            commentFeedActivity.mentionHelper.searchInFlight = true;
            editText.addTextChangedListener(commentFeedActivity.commentTextWatcher);
        }
    }

    /**
     * Does nothing when the response has no error body. Otherwise it shows the parsed server
     * message, falling back to the generic oops string when parsing yields no error object.
     */
    public static void showError(CommentFeedActivity commentFeedActivity, Response apiResponse) {
        if (apiResponse.errorBody() != null) {
            ErrorResponse error = ErrorParser.parse(apiResponse);
            MessageHelper.showSnackbarText(commentFeedActivity, (error == null || error.getError() == null) ? commentFeedActivity.getString(R.string.oops_error) : error.getError().getMessage());
        }
    }

    /**
     * Used as the fallback when a review or user lookup cannot lead to a screen to show.
     */
    public static void openMainAndFinish(CommentFeedActivity commentFeedActivity) {
        commentFeedActivity.startActivity(new Intent(commentFeedActivity, MainActivity.class));
        commentFeedActivity.supportFinishAfterTransition();
    }

    /**
     * Needs a connection, and shows the offline snackbar instead of calling the API when there is
     * none. Network failures and unsuccessful responses are ignored without any message.
     */
    public final void deleteComment(CommentBasic commentBasic) {
        if (NetworkUtils.isOnline()) {
            SessionManager.getInstance().getApi().deleteActivityComment(this.activityId, commentBasic.id).enqueue(new Callback<Void>() {
                @Override
                public void onFailure(Call<Void> apiCall, Throwable th) {
                }

                @Override
                public void onResponse(Call<Void> apiCall, Response<Void> apiResponse) {
                    if (apiResponse.isSuccessful()) {
                        // The stored comment count is lowered so other screens reading the
                        // database agree with the list. The value is clamped at zero, so 3 becomes
                        // 2 while 0 stays 0.
                        Activity storedActivity = DatabaseHelper.getActivityDao2().load(CommentFeedActivity.this.activityId);
                        if (storedActivity != null) {
                            ActivityStatistics activityStatistics = storedActivity.getActivityStatistics();
                            if (activityStatistics != null) {
                                activityStatistics.setComments_count(Math.max(activityStatistics.getComments_count() - 1, 0));
                                activityStatistics.update();
                            }
                        }
                        if (CommentFeedActivity.this.feedItems != null) {
                            CommentFeedAdapter commentFeedAdapter = CommentFeedActivity.this.feedItems.footerItem;
                            int commentCount = commentFeedAdapter.comments.size();
                            // Removes only the first comment with a matching id and returns at
                            // once. Returning there keeps the loop from reading past the shortened
                            // list.
                            for (int i = 0; i < commentCount; i++) {
                                if (commentFeedAdapter.comments.get(i).id == commentBasic.id) {
                                    commentFeedAdapter.comments.remove(i);
                                    commentFeedAdapter.notifyItemRemoved(i);
                                    return;
                                }
                            }
                        }
                    }
                }
            });
        } else {
            MessageHelper.showSnackbar(this, R.string.not_online_message);
        }
    }

    @Override
    public int getAnalyticsSource() {
        return 12;
    }

    /**
     * True only when the shown activity is a story and the given non-null id equals its object id.
     * Both event handlers use this to tell whether a deletion concerns this screen.
     */
    public final boolean isStoryActivity(Long l) {
        return this.activityItem != null && ActivityObjectType.story.equals(this.activityItem.object_type) && l != null && l.equals(this.activityItem.object_id);
    }

    /**
     * Closes the screen when the stored row is missing or lacks a type or id. Every caller reaches
     * this only after the row was found or just saved.
     */
    public final void loadActivity() {
        Activity storedActivity = DatabaseHelper.getActivityDao2().load(Long.valueOf(this.activityId));
        if (storedActivity == null || storedActivity.getObject_type() == null || storedActivity.getId() == null) {
            supportFinishAfterTransition();
            return;
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            // The title is the alias of the subject user, and it stays unset when that user is not
            // stored locally.
            User subjectUser = DatabaseHelper.getUserDao2().load(storedActivity.getSubject_id());
            if (subjectUser != null) {
                supportActionBar.setTitle(subjectUser.getAlias());
            }
            String subtitle = getIntent().getStringExtra("subtitle");
            if (!TextUtils.isEmpty(subtitle)) {
                supportActionBar.setSubtitle(subtitle);
            }
            ViewUtils.setActionBarTypeface(this);
        }
        // Statistics and user context are loaded with the activity id as key, and either may be
        // null.
        this.activityItem = new ActivityItem();
        this.activityItem.id = storedActivity.getId();
        this.activityItem.object_type = storedActivity.getObject_type();
        this.activityItem.subject_id = storedActivity.getSubject_id();
        this.activityItem.object_id = storedActivity.getObject_id();
        this.activityItem.occurred_at = storedActivity.getCreated_at();
        this.activityItem.statistics = DatabaseHelper.getActivityStatisticsDao2().load(this.activityItem.id);
        this.activityItem.user_context = DatabaseHelper.getUserContextDao2().load(this.activityItem.id);
        this.activityItem.verb = storedActivity.getVerb();
        // Only web content activities carry their object as JSON, which Gson parses into a
        // WebContent.
        if (storedActivity.getObject_type() == ActivityObjectType.web_content) {
            this.activityItem.setObject(ApiConfig.gson.fromJson(storedActivity.getObject_json(), WebContent.class));
        }
        // The options menu may have been built while activityItem was still null, so it is rebuilt
        // here once reporting becomes possible.
        if (canReportActivity()) {
            supportInvalidateOptionsMenu();
        }
        this.feedItems = new ActivityFeedItems(this, this.activityItem, new FeedAdapter.FeedHost() {
        }, this, getIntent().getBooleanExtra("From notifications", false), DisplayMode.FULL);
        this.feedView.setAdapter(this.feedItems);
        ActivityItem firstItem = this.activityItem;
        FeedAdapter feedAdapter = this.feedItems.contentItem;
        if (feedAdapter != null) {
            // The adapter's item list is locked while adding, and the first position is then
            // refreshed to show the activity.
            synchronized (feedAdapter) {
                feedAdapter.items.add(firstItem);
            }
            feedAdapter.notifyItemChanged(0);
        }
        loadLikes();
        // The watcher is created after the feed and the likes request, so it only exists once the
        // activity has loaded.
        this.commentTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Caps comments at 512 characters. Deleting inside afterTextChanged fires the
                // watcher again, but the text is then exactly 512 long, so it stops there.
                if (editable.length() > 512) {
                    editable.delete(512, editable.length());
                }
                CommentFeedActivity commentFeedActivity = CommentFeedActivity.this;
                MentionAutocompleter mentionAutocompleter = commentFeedActivity.mentionHelper;
                if (mentionAutocompleter != null) {
                    mentionAutocompleter.onTextChanged(commentFeedActivity);
                }
                // Mention spans are stripped and then highlighted again on every change, so edits
                // that break a mention lose their styling.
                MentionHelper.getInstance().removeMentionSpans(editable);
                MentionHelper.getInstance().highlightMentions(CommentFeedActivity.this, editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
    }

    /**
     * Requests the first 100 likes, starting at offset 0, and replaces the header's list with
     * them. Failures leave the header unchanged.
     */
    public final void loadLikes() {
        SessionManager.getInstance().getApi().getActivityLikes(this.activityId, 0, 100).enqueue(new Callback<LikeBasic[]>() {
            @Override
            public void onFailure(Call<LikeBasic[]> apiCall, Throwable th) {
            }

            @Override
            public void onResponse(Call<LikeBasic[]> apiCall, Response<LikeBasic[]> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    List likeList = new ArrayList(100);
                    LikeBasic[] likes = apiResponse.body();
                    // An empty result skips the reordering and clears the header.
                    if (likes.length > 0) {
                        likeList.addAll(Arrays.asList(likes));
                        // Reordering only happens when the user context holds a nonzero like id,
                        // meaning the current user has liked this activity.
                        if (!(CommentFeedActivity.this.activityItem == null || CommentFeedActivity.this.activityItem.user_context == null || CommentFeedActivity.this.activityItem.user_context.getLike_id() == null || CommentFeedActivity.this.activityItem.user_context.getLike_id().longValue() == 0)) {
                            boolean ownLikeFound = false;
                            Iterator it = likeList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                LikeBasic likeBasic = (LikeBasic) it.next();
                                // Moves the current user's like to the front, so [A, B, me, C]
                                // becomes [me, A, B, C]. The loop breaks right after the removal,
                                // so the iterator is never advanced over the changed list.
                                if (CoreApplication.getUserId() == likeBasic.user.getId().longValue()) {
                                    likeList.remove(likeBasic);
                                    likeList.add(0, likeBasic);
                                    ownLikeFound = true;
                                    break;
                                }
                            }
                            if (!ownLikeFound) {
                                LikeBasic placeholderLike = new LikeBasic();
                                UserBackend userBackend = new UserBackend();
                                placeholderLike.id = CommentFeedActivity.this.activityItem.user_context.getLike_id();
                                userBackend.setId(CoreApplication.getUserId());
                                placeholderLike.user = userBackend;
                                likeList.add(0, placeholderLike);
                            }
                        }
                    }
                    if (CommentFeedActivity.this.feedItems != null) {
                        LikesItem likesItem = CommentFeedActivity.this.feedItems.headerItem;
                        likesItem.likes.clear();
                        likesItem.likes.addAll(likeList);
                        CommentFeedActivity.this.feedItems.headerItem.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onCleared() {
    }

    /**
     * Empty text copies nothing and shows no snackbar.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboardManager;
        if (!TextUtils.isEmpty(text) && (clipboardManager = (ClipboardManager) getSystemService("clipboard")) != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Comment label", text));
            MessageHelper.showSnackbar(this, R.string.text_copied);
        }
    }

    /**
     * Logs the delete as a content report event with the comment entity name and id, then deletes
     * the comment.
     */
    public void onDeleteComment(CommentBasic commentBasic) {
        tracker.track(AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Delete", "Entity",
                UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", commentBasic.id);
        deleteComment(commentBasic);
    }

    /**
     * Fills the input with a mention token of the form "@[1|<id>|<alias>] ", for example
     * "@[1|42|<alias>] " for user 42. It does nothing when the comment has no user or the alias is
     * empty.
     */
    public void mentionUser(CommentBasic commentBasic) {
        if (!(commentBasic == null || commentBasic.user == null || TextUtils.isEmpty(commentBasic.user.getAlias()))) {
            // The watcher is detached while the text is replaced and expanded, so the truncation
            // and span passes do not run on the raw token. It is then reattached.
            onToggle(false);
            this.commentInput.setText("@[1|" + commentBasic.user.getId() + "|" + commentBasic.user.getAlias() + "] ");
            EditText editText = this.commentInput;
            editText.setSelection(editText.getText().length());
            MentionHelper.getInstance().expandMentionsIn(this.commentInput);
            onToggle(true);
            this.commentInput.requestFocus();
            ProfileUtils.toggleSoftKeyboard(this.commentInput.getContext());
        }
    }

    /**
     * Opens the report sheet for this single comment by its id.
     */
    public void reportComment(CommentBasic commentBasic) {
        Intent intent = new Intent(this, UGCReportTypeWithBottomSheetBehaviour.class);
        intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT);
        intent.putExtra("UGC_REPORT_OBJECT_ID", commentBasic.id);
        startActivity(intent);
    }

    /**
     * Reporting needs the flag set to 1, a story or user vintage activity and a subject other than
     * the value from CoreApplication.getUserId().
     */
    public final boolean canReportActivity() {
        // onCreateOptionsMenu calls this to decide whether to inflate the report menu.
        return AppConfigManager.getInstance().getLong(FeatureFlag.ugc_reporting) == 1 && this.activityItem != null && (ActivityObjectType.story.equals(this.activityItem.object_type) || ActivityObjectType.user_vintage.equals(this.activityItem.object_type)) && this.activityItem.subject_id != CoreApplication.getUserId();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Deep links are turned into the same extras as normal launches before any extras are
        // read.
        if (!(intent == null || intent.getData() == null)) {
            Uri data = intent.getData();
            if (data.toString().contains("reviews")) {
                // A path such as "/en/reviews/123" matches the first pattern and gives review 123.
                // A path of "/reviews/123" fails it, because nothing precedes "/reviews/", so the
                // short pattern below gives 123 instead. A digit run too long for a long makes
                // parseLong throw.
                Matcher matcher = Pattern.compile("\\/(.*)\\/reviews\\/(\\d+)").matcher(data.getPath());
                if (matcher.matches()) {
                    if (matcher.groupCount() == 2) {
                        intent.putExtra("review_id", Long.parseLong(matcher.group(2)));
                    }
                } else {
                    Matcher shortMatcher = Pattern.compile("\\/reviews\\/(\\d+)").matcher(data.getPath());
                    if (shortMatcher.matches() && shortMatcher.groupCount() == 1) {
                        intent.putExtra("review_id", Long.parseLong(shortMatcher.group(1)));
                    }
                }
            } else {
                // A path such as "/activities/77" sets activity 77. URIs whose path has other
                // segments set no id, so the screen closes later.
                if (data.toString().contains("activities")) {
                    Matcher activityMatcher = Pattern.compile("\\/activities\\/(\\d+)").matcher(data.getPath());
                    if (activityMatcher.matches() && activityMatcher.groupCount() == 1) {
                        intent.putExtra("activity_id", Long.parseLong(activityMatcher.group(1)));
                    }
                }
            }
        }
        setContentView(R.layout.activity_comment_feed);
        this.commentInput = (EditText) findViewById(R.id.edit_comment);
        this.registerPrompt = (TextView) findViewById(R.id.register);
        this.postCommentButton = findViewById(R.id.post_comment);
        this.userMentionButton = findViewById(R.id.user_mention);
        this.progressBar = (ContentLoadingProgressBar) findViewById(com.facebook.R.id.progress_bar);
        this.feedView = (RecyclerView) findViewById(R.id.feed);
        // Loads the next comment page once the last item is visible. For example, 8 visible
        // children starting at position 42 out of 50 items gives 42 + 8 >= 50, which requests a
        // page.
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childCount = linearLayoutManager.getChildCount();
                int itemCount = linearLayoutManager.getItemCount();
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (CommentFeedActivity.this.paginationState.flag.get()) {
                    CommentFeedActivity commentFeedActivity = CommentFeedActivity.this;
                    if (!commentFeedActivity.isLoading && childCount + firstVisiblePosition >= itemCount && firstVisiblePosition >= 0 && itemCount >= commentFeedActivity.feedItems.getItemCount()) {
                        if (!CommentFeedActivity.this.paginationState.tryClaim()) {
                            int zero = CommentFeedActivity.ZERO;
                        } else {
                            // The callback receives this activity, and the offset and size come
                            // from pageOffset and pageSize.
                            SessionManager.getInstance().getApi().getActivityComments(commentFeedActivity.activityId, commentFeedActivity.pageOffset, commentFeedActivity.pageSize).enqueue(new CommentListCallback(commentFeedActivity));
                        }
                    }
                }
            }
        };
        this.feedView.addOnScrollListener(scrollListener);
        // Users without an external email see a register prompt instead of the comment input, and
        // the prompt opens registration tagged with this screen as the source.
        if (!UserRepository.hasExternalEmail()) {
            this.commentInput.setVisibility(View.GONE);
            this.registerPrompt.setVisibility(View.VISIBLE);
            this.registerPrompt.setOnClickListener(v -> {
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("from", "CommentFeedActivity");
                startActivity(registerIntent);
            });
        }
        this.postCommentButton.setOnClickListener(new ProfileClickListener(this, 1));
        this.userMentionButton.setOnClickListener(v -> {
            // Starts a mention at the cursor; the mention helper picks it up from the text.
            this.commentInput.requestFocus();
            // Inserts at the cursor, or at the start when the selection is -1. The text watcher
            // then hands the new "@" to the autocompleter.
            this.commentInput.getText().insert(Math.max(this.commentInput.getSelectionStart(), 0), "@");
        });
        tracker.track(AnalyticsEvent.HOME_BUTTON_LIKES_AND_COMMENTS);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A review id is resolved to its activity. The screen then relaunches with just
            // "activity_id" and finishes, so subtitle and other extras are not carried over.
            if (extras.containsKey("review_id")) {
                long reviewId = extras.getLong("review_id");
                Review localReview = DatabaseHelper.getReviewDao2().queryBuilder().where(ReviewDao.Properties.Id.eq(Long.valueOf(reviewId))).unique();
                // When the review is not stored locally or lacks an activity id, it is fetched
                // first. On a response without an activity, this falls back to the main screen.
                if (localReview == null || localReview.getActivityId() == null) {
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.progressBar.show();
                    SessionManager.getInstance().getApi().getReview(reviewId).enqueue(new Callback<ReviewBackend>() {
                        @Override
                        public void onFailure(Call<ReviewBackend> apiCall, Throwable th) {
                            CommentFeedActivity.this.supportFinishAfterTransition();
                        }

                        @Override
                        public void onResponse(Call<ReviewBackend> apiCall, Response<ReviewBackend> apiResponse) {
                            if (apiResponse.isSuccessful()) {
                                ReviewBackend reviewBackend = apiResponse.body();
                                if (reviewBackend.activity != null) {
                                    // The review is saved before the relaunch, so the new instance
                                    // can find the data locally.
                                    ReviewRepository.saveReview(reviewBackend, reviewBackend.user.getId(), null, false);
                                    CommentFeedActivity commentFeedActivity = CommentFeedActivity.this;
                                    long reviewActivityId = reviewBackend.activity.id;
                                    Intent intent = new Intent(commentFeedActivity.getBaseContext(), CommentFeedActivity.class);
                                    intent.putExtra("activity_id", reviewActivityId);
                                    commentFeedActivity.startActivity(intent);
                                    commentFeedActivity.finish();
                                    return;
                                }
                            }
                            CommentFeedActivity.openMainAndFinish(CommentFeedActivity.this);
                        }
                    });
                    return;
                }
                long reviewActivityId = localReview.getActivityId().longValue();
                Intent activityIntent = new Intent(getBaseContext(), CommentFeedActivity.class);
                activityIntent.putExtra("activity_id", reviewActivityId);
                startActivity(activityIntent);
                finish();
                return;
            }
            // Defaults to -1 when the extra is absent, and that value closes the screen right
            // away.
            this.activityId = extras.getLong("activity_id", -1);
            if (this.activityId == -1) {
                supportFinishAfterTransition();
                return;
            }
            Activity storedActivity = DatabaseHelper.getActivityDao2().load(Long.valueOf(this.activityId));
            // Set when the activity's user vintage is not stored locally, so the activity is fetched again
            boolean userVintageMissing = false;
            if (storedActivity != null) {
                // The lookup compares the stored object id against user vintage ids, whatever the
                // activity's object type.
                if (DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.Id.eq(storedActivity.getObject_id())).unique() == null) {
                    userVintageMissing = true;
                }
                if (userVintageMissing) {
                    CrashReporter.getInstance().logException(new Throwable("UserVintage missing from local db"));
                }
            }
            // A missing row, a missing type or a missing user vintage all lead to fetching the
            // detail. The response is saved and then loaded through loadActivity.
            if (storedActivity == null || storedActivity.getObject_type() == null || userVintageMissing) {
                this.progressBar.show();
                SessionManager.getInstance().getApi().getActivityDetail(this.activityId).enqueue(new Callback<ActivityItem>() {
                    @Override
                    public void onFailure(Call<ActivityItem> apiCall, Throwable th) {
                        CommentFeedActivity.this.progressBar.hide();
                        CommentFeedActivity.this.supportFinishAfterTransition();
                    }

                    @Override
                    public void onResponse(Call<ActivityItem> apiCall, Response<ActivityItem> apiResponse) {
                        CommentFeedActivity.this.progressBar.hide();
                        if (apiResponse.isSuccessful()) {
                            ActivityUtils.saveActivity(apiResponse.body(), null);
                            CommentFeedActivity.this.loadActivity();
                        } else if (apiResponse.raw().code() == 403 && extras.containsKey("arg_user_id")) {
                            final long userId = extras.getLong("arg_user_id");
                            CommentFeedActivity.this.progressBar.show();
                            SessionManager.getInstance().getApi().getUserInfo(userId, true, true).enqueue(new Callback<UserBackend>() {
                                @Override
                                public void onFailure(Call<UserBackend> apiCall, Throwable th) {
                                    CommentFeedActivity.openMainAndFinish(CommentFeedActivity.this);
                                }

                                @Override
                                public void onResponse(Call<UserBackend> apiCall, Response<UserBackend> apiResponse) {
                                    CommentFeedActivity.this.progressBar.hide();
                                    if (apiResponse.isSuccessful()) {
                                        if (UserVisibility.authorized.equals(UserRepository.saveUserBackend(apiResponse.body()).getVisibility())) {
                                            Intent intent = new Intent(CommentFeedActivity.this, UserProfileActivity.class);
                                            intent.putExtra("arg_user_id", userId);
                                            CommentFeedActivity.this.startActivity(intent);
                                            CommentFeedActivity.this.supportFinishAfterTransition();
                                            return;
                                        }
                                    }
                                    CommentFeedActivity.openMainAndFinish(CommentFeedActivity.this);
                                }
                            });
                        } else {
                            // Any other unsuccessful status closes the screen.
                            CommentFeedActivity.this.supportFinishAfterTransition();
                        }
                    }
                });
            } else {
                loadActivity();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canReportActivity()) {
            getMenuInflater().inflate(R.menu.report_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sticky, so a removal posted before onStart is still delivered when the subscriber registers.
     * Only ids that match the shown story remove anything, and the removal happens in the first
     * StoryItem band.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WineIdList wineIdList) {
        List<Long> ids = wineIdList.ids;
        if (ids != null) {
            for (Long l : ids) {
                if (isStoryActivity(l)) {
                    BandContainer bandContainer = this.feedItems;
                    if (bandContainer != null) {
                        List<SectionAdapter> list = bandContainer.bands;
                        StoryItem storyItem = null;
                        for (SectionAdapter next : list) {
                            if (next instanceof StoryItem) {
                                storyItem = (StoryItem) next;
                                break;
                            }
                        }
                        if (storyItem != null) {
                            List<ActivityItem> items = storyItem.getItems();
                            Iterator<ActivityItem> itemIterator = items.iterator();
                            while (itemIterator.hasNext()) {
                                ActivityItemBase storyActivity = itemIterator.next();
                                if (l.equals(storyActivity.object_id)) {
                                    // The index is taken before iterator.remove, so the removal
                                    // notice points at the row that was dropped.
                                    int removedIndex = items.indexOf(storyActivity);
                                    itemIterator.remove();
                                    storyItem.notifyItemRemoved(removedIndex);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A server error shows its message and clears user_context, which keeps the next likes load
     * from putting a like of the current user first. The likes are reloaded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdErrorResult idErrorResult) {
        if (idErrorResult.error != null && !TextUtils.isEmpty(idErrorResult.error.getMessage())) {
            MessageHelper.showSnackbarText(this, idErrorResult.error.message);
            this.activityItem.user_context = null;
        }
        loadLikes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 16908332) {
            finish();
            ProfileUtils.toggleSoftKeyboard(this);
            return true;
        } else if (itemId != R.id.action_menu_report) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Story reports use the activity id, while user vintage reports use the id of the
            // local review. A failed lookup or a missing review leaves that id out of the intent.
            if (this.activityItem != null) {
                Intent intent = new Intent(this, UGCReportTypeWithBottomSheetBehaviour.class);
                if (ActivityObjectType.story.equals(this.activityItem.object_type)) {
                    intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.STORY);
                    intent.putExtra("UGC_REPORT_OBJECT_ID", this.activityItem.id);
                } else if (ActivityObjectType.user_vintage.equals(this.activityItem.object_type)) {
                    UserVintage userVintage = null;
                    try {
                        userVintage = DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.Id.eq(this.activityItem.object_id)).unique();
                    } catch (Exception unused) {
                    }
                    if (userVintage != null) {
                        intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.REVIEW);
                        Review local_review = userVintage.getLocal_review();
                        if (!(local_review == null || local_review.getId() == null)) {
                            intent.putExtra("UGC_REPORT_OBJECT_ID", local_review.getId().longValue());
                        }
                    }
                }
                startActivity(intent);
            }
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here stops deletion events from changing the list while the screen is
        // stopped. Sticky events are delivered again on the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Attaches or detaches the comment watcher. mentionUser turns it off around programmatic
     * edits.
     */
    @Override
    public void onToggle(boolean on) {
        if (on) {
            this.commentInput.addTextChangedListener(this.commentTextWatcher);
        } else {
            this.commentInput.removeTextChangedListener(this.commentTextWatcher);
        }
    }

    /**
     * Closes the screen when any id in a sticky list matches the story being shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IdListHolder idListHolder) {
        List<Long> ids = idListHolder.ids;
        if (ids != null) {
            for (Long l : ids) {
                if (isStoryActivity(l)) {
                    supportFinishAfterTransition();
                }
            }
        }
    }
}
