package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import analytics.Analytics;

import app.async.Deferred;
import app.feed.BadgeUtils;
import app.feed.LoginGate;
import app.feed2.CommentMenuListener;
import app.feed2.TopStoriesItem;
import app.followers.FollowersItemAdapter;
import app.support2.AuthRouter;
import app.support2.CaseFormLauncher;
import app.token.Token;
import app.vintage.ui.SearchConfig;
import app.wine.list.TopStoryAdapterDelegate;
import chat.client.ChatSettings;
import chat.session.SessionHandler;
import chat.session.SessionRequest;
import events.EventContext;
import events.EventRecord;
import inject.DeferredValue;
import inject.ValueProvider;
import listeners.ListenerRegistry;
import livechat.model.ChatParameter;
import livechat.model.ChatSnapshot;
import rest.RestClient;
import scheduling.AddPlaceTask;
import scheduling.ExecutorListener;
import strings.ApiRequestHelper;
import tasks.CompletionListener;
import tasks.PendingResult;
import tracking.SessionTracker;
import validation.Arguments;
import soltator.database.DatabaseHelper;

import com.google.firebase.messaging.EnhancedIntentService;
import com.soltator.CoreApplication;
import com.soltator.activities.EditorialArticleActivity;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.workers.SendFriendActionWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import soltator.web.app.R;

public final class CompositeTask implements TasteProfileSearchFragment.Function, DeferredValue.Handler, CompletionListener, SearchConfig, DecimalReviewFragment.ReviewTaskHost, TopStoryAdapterDelegate.TopStoryActionListener, LoginGate.LoginCallback, CaseFormLauncher.CaseDataCallback {
    public final Object first;
    public final Object second;

    public CompositeTask(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Here first must be the fragment and second the event context; the argument is the open
     * database.
     */
    @Override
    public Object apply(Object obj) {
        EventContext eventContext = (EventContext) this.second;
        TasteProfileSearchFragment tasteProfileSearchFragment = (TasteProfileSearchFragment) this.first;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        Objects.requireNonNull(tasteProfileSearchFragment);
        ArrayList arrayList = new ArrayList();
        Long contextId = tasteProfileSearchFragment.getContextId(sQLiteDatabase, eventContext);
        // With no context id no events are loaded, but the metadata query below still runs with an
        // empty IN list.
        if (contextId != null) {
            // The query is capped by the configured page size, passed as the limit string.
            Cursor query = sQLiteDatabase.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(tasteProfileSearchFragment.config.getPageSize()));
            TasteProfileSearchFragment.withCursor(query, new ProgressHideOnErrorRunnable(tasteProfileSearchFragment, arrayList, eventContext));
        }
        // load the metadata of all loaded events and attach it to them
        HashMap hashMap = new HashMap();
        // Builds "event_id IN (1,2,3)" from the loaded ids, adding a comma after every id but the
        // last.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(((ContentLogger) arrayList.get(i)).getId());
            if (i < arrayList.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor query2 = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        TasteProfileSearchFragment.withCursor(query2, new AddPlaceTask(hashMap, 1));
        // Events that have metadata are swapped in place through the iterator, so the list keeps
        // its order and size.
        for (ListIterator listIterator = arrayList.listIterator(); listIterator.hasNext(); ) {
            ContentLogger contentLogger = (ContentLogger) listIterator.next();
            if (hashMap.containsKey(Long.valueOf(contentLogger.getId()))) {
                EventRecord.Builder builder = contentLogger.getEvent().toBuilder();
                for (TasteProfileSearchFragment.Metadata metadata : (Set<TasteProfileSearchFragment.Metadata>) hashMap.get(Long.valueOf(contentLogger.getId()))) {
                    builder.addMetadata(metadata.key, metadata.value);
                }
                listIterator.set(new StoredEvent(contentLogger.getId(), contentLogger.getContext(), builder.build()));
            }
        }
        return arrayList;
    }

    @Override
    public void onCaseFields(Map map) {
        // Here first is the parameter list and second the chat marker; a null list skips the merge
        // but is still passed on.
        List list = (List) this.first;
        CaseFormLauncher.ChatMarker chatMarker = (CaseFormLauncher.ChatMarker) this.second;
        List<String> list2 = CaseFormLauncher.SUPPORTED_LANGUAGES;
        if (list != null) {
            ArrayList arrayList = new ArrayList();
            for (ChatParameter chatParameter : (List<ChatParameter>) list) {
                arrayList.add(chatParameter.name);
            }
            // Only map keys not already named by a parameter are added, so existing parameters win
            // over duplicate keys.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (!arrayList.contains(entry.getKey())) {
                    list.add(new ChatParameter((String) entry.getKey(), entry.getValue(), true, (String) entry.getKey()));
                }
            }
        }
        CommentMenuListener commentMenuListener = (CommentMenuListener) chatMarker;
        CaseFormLauncher.ChatHandler chatHandler = (CaseFormLauncher.ChatHandler) commentMenuListener.first;
        Activity activity = (Activity) commentMenuListener.second;
        String str = (String) commentMenuListener.third;
        ChatSnapshot.Builder builder = new ChatSnapshot.Builder();
        builder.ended = true;
        builder.agentName = "Case";
        CaseFormLauncher.addFormFields(list, builder, true);
        Pattern pattern = Arguments.ID_PATTERN;
        builder.id = "Case";
        ChatSnapshot armedSnapshot = new ChatSnapshot(builder);
        ChatSnapshot.Builder builder2 = new ChatSnapshot.Builder();
        builder2.ended = true;
        builder2.agentName = "Contact";
        // The contact card points at the case card through its id, so the case card must be built
        // first.
        builder2.surveyUrl = armedSnapshot.id;
        builder2.queueName = "ContactId";
        CaseFormLauncher.addFormFields(list, builder2, false);
        builder2.id = "Contact";
        ChatSnapshot build = new ChatSnapshot(builder2);
        // Belgium keys add the language, for example be_fr; other countries use their code alone.
        String lowerCase = CoreApplication.instance.getCountryCode().toLowerCase();
        if ("be".equals(lowerCase)) {
            StringBuilder countryKey = ApiRequestHelper.concat(lowerCase, "_");
            countryKey.append(CoreApplication.instance.getLanguageCode());
            lowerCase = countryKey.toString();
        }
        String str2 = null;
        try {
            str2 = (String) CaseFormLauncher.COUNTRY_OWNER_IDS.get(lowerCase);
        } catch (Exception unused) {
        }
        // An unknown or empty country falls back to the entry under the empty key.
        if (TextUtils.isEmpty(str2)) {
            str2 = (String) CaseFormLauncher.COUNTRY_OWNER_IDS.get("");
        }
        // Without an owner id the chat is not started and nothing is reported.
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty("YOUR_ORGANIZATION_ID") || TextUtils.isEmpty("YOUR_DEPLOYMENT_ID") || TextUtils.isEmpty("d.la2-c2-ia2.salesforceliveagent.com")) {
            return;
        }
        ChatSettings.Builder builder3 = new ChatSettings.Builder("YOUR_ORGANIZATION_ID", str2, "YOUR_DEPLOYMENT_ID", "d.la2-c2-ia2.salesforceliveagent.com");
        builder3.actions = list;
        builder3.cards = Arrays.asList(build, armedSnapshot);
        // The ids and host are checked before the settings are built, so bad values fail here.
        Arguments.checkId(builder3.organizationId, "Organization ID");
        Arguments.checkId(builder3.buttonId, "Button ID");
        Arguments.checkId(builder3.deploymentId, "Deployment ID");
        Arguments.checkHost(builder3.host);
        ChatSettings chatSettings = new ChatSettings(builder3, null);
        SessionRequest.Builder requestBuilder = new SessionRequest.Builder();
        requestBuilder.settings = chatSettings;
        SessionRequest sessionRequest = requestBuilder.build();
        Deferred deferred = new Deferred();
        try {
            RestClient restClient = sessionRequest.clientFactory.create();
            SessionHandler sessionHandler = new SessionHandler(sessionRequest.settings, deferred, sessionRequest.request, restClient);
            Deferred response = (Deferred) restClient.request(sessionRequest.request, Token.class);
            response.addValueListener(sessionHandler);
            response.addErrorListener(sessionHandler);
            response.addCompletionListener(sessionHandler);
        } catch (Exception unused2) {
            // If building or sending the request throws, a Token of kind 3 is resolved instead, so
            // the listener below still fires.
            deferred = Deferred.resolvedWith(new Token(3, sessionRequest.settings.endpoint, null));
        }
        deferred.addValueListener(new AuthRouter(chatHandler, chatSettings, activity, str));
    }

    @Override
    public void resetItemState() {
        TopStoriesItem topStoriesItem = (TopStoriesItem) this.first;
        TopStoriesItem.TopStoriesViewHolder topStoriesViewHolder = (TopStoriesItem.TopStoriesViewHolder) this.second;
        // The viewed-friends count is reset to zero before the badge is redrawn with that value.
        BadgeUtils.updateBadge((topStoriesItem.viewedFriendsCount = 0).intValue(), topStoriesViewHolder.itemView, false);
    }

    @Override
    public void handle(ValueProvider provider) {
        ExecutorService executorService = (ExecutorService) this.first;
        SessionTracker.Listener listener = (SessionTracker.Listener) this.second;
        ((ListenerRegistry) provider.get()).register(new ExecutorListener(executorService, listener));
    }

    @Override
    public void onComplete(PendingResult pendingResult) {
        EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.first;
        Intent intent = (Intent) this.second;
        int i = EnhancedIntentService.y;
        enhancedIntentService.a(intent);
    }

    @Override
    public void onSuccess() {
        FollowersItemAdapter followersItemAdapter = (FollowersItemAdapter) this.first;
        View view = (View) this.second;
        Objects.requireNonNull(followersItemAdapter);
        TextView textView = (TextView) view.findViewById(R.id.txtIgnore);
        followersItemAdapter.user.setFollower_request_status(Boolean.FALSE);
        SendFriendActionWorker.enqueueFriendAction(followersItemAdapter.user.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.IGNORE);
        DatabaseHelper.getUsersFbFriendsDao2().delete(followersItemAdapter.user);
        // 8 is View.GONE; the padding set after it stays the same on both sides.
        view.setVisibility(8);
        int i = followersItemAdapter.margin;
        textView.setPadding(i, 0, i, 0);
        followersItemAdapter.listener.onRefreshComplete();
    }

    @Override
    public void onVintageClicked(long j) {
        EditorialArticleActivity editorialArticleActivity = (EditorialArticleActivity) this.first;
        MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) this.second;
        int i = EditorialArticleActivity.DEFAULT_INDEX;
        editorialArticleActivity.analyticsTracker.track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Today-editorial", "Action", "Open vintage", "Article ID", merchandizingCampaign.config.campaignId, "Vintage ID", Long.valueOf(j));
    }
}
