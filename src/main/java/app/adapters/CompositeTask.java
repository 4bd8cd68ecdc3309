package app.adapters;

import android.app.Activity;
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
import app.network2.SessionManager;
import chat.client.ChatSettings;
import helpers.ApiRequestHelper;
import livechat.model.ChatParameter;
import livechat.model.ChatSnapshot;
import locale.LocaleProvider;
import soltator.database.DatabaseHelper;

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

import soltator.web.app.R;

public final class CompositeTask implements SearchConfig, DecimalReviewFragment.ReviewTaskHost, TopStoryAdapterDelegate.TopStoryActionListener, LoginGate.LoginCallback, CaseFormLauncher.CaseDataCallback {
    public final Object first;
    public final Object second;

    public CompositeTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Here first must be the fragment and second the event context; the argument is the open
     * database.
     */
    // R8 merged Firebase datatransport internal code here (its SQLite event store loading a
    // context's events and their metadata); no app code creates this kind: the library runs its own.
    /*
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
    */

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
        CaseFormLauncher.ChatStartListener chatHandler = (CaseFormLauncher.ChatStartListener) commentMenuListener.owner;
        Activity activity = (Activity) commentMenuListener.comment;
        String path = (String) commentMenuListener.callback;
        ChatSnapshot.Builder builder = new ChatSnapshot.Builder();
        builder.ended = true;
        builder.agentName = "Case";
        CaseFormLauncher.addFormFields(list, builder, true);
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
        ChatSnapshot contactSnapshot = new ChatSnapshot(builder2);
        // Belgium keys add the language, for example be_fr; other countries use their code alone.
        String lowerCase = SessionManager.getCountry().toLowerCase();
        if ("be".equals(lowerCase)) {
            StringBuilder countryKey = ApiRequestHelper.concat(lowerCase, "_");
            countryKey.append(LocaleProvider.getInstance().getLanguage());
            lowerCase = countryKey.toString();
        }
        String buttonId = null;
        try {
            buttonId = CaseFormLauncher.IDS_BY_COUNTRY.get(lowerCase);
        } catch (Exception unused) {
        }
        // An unknown or empty country falls back to the entry under the empty key.
        if (TextUtils.isEmpty(buttonId)) {
            buttonId = CaseFormLauncher.IDS_BY_COUNTRY.get("");
        }
        // Without an owner id the chat is not started and nothing is reported.
        if (TextUtils.isEmpty(buttonId) || TextUtils.isEmpty("YOUR_ORGANIZATION_ID") || TextUtils.isEmpty("YOUR_DEPLOYMENT_ID") || TextUtils.isEmpty("d.la2-c2-ia2.salesforceliveagent.com")) {
            return;
        }
        ChatSettings.Builder builder3 = new ChatSettings.Builder("YOUR_ORGANIZATION_ID", buttonId, "YOUR_DEPLOYMENT_ID", "d.la2-c2-ia2.salesforceliveagent.com");
        builder3.actions = list;
        builder3.cards = Arrays.asList(contactSnapshot, armedSnapshot);
        ChatSettings chatSettings = new ChatSettings(builder3);
        // R8 merged Salesforce Service SDK internal code here (its id checks and the chat
        // availability session request); the SDK stands in here and no chat service is reachable,
        // so the request fails as below and the router opens the case form.
        /*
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
        */
        Deferred deferred = Deferred.resolvedWith(new Token(3, chatSettings.email, null));
        deferred.addValueListener(new AuthRouter(chatHandler, chatSettings, activity, path));
    }

    public void resetItemState() {
        TopStoriesItem topStoriesItem = (TopStoriesItem) this.first;
        TopStoriesItem.TopStoriesViewHolder topStoriesViewHolder = (TopStoriesItem.TopStoriesViewHolder) this.second;
        // The viewed-friends count is reset to zero before the badge is redrawn with that value.
        BadgeUtils.setBadgeCount((topStoriesItem.viewedFriendsCount = 0).intValue(), topStoriesViewHolder.itemView, false);
    }

    // R8 merged Firebase internal code here (a component's deferred listener registration, and
    // FirebaseMessaging's EnhancedIntentService finishing an intent); no app code creates these
    // kinds: the library runs its own.
    /*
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
    */

    @Override
    public void onSuccess() {
        FollowersItemAdapter followersItemAdapter = (FollowersItemAdapter) this.first;
        View view = (View) this.second;
        Objects.requireNonNull(followersItemAdapter);
        TextView textView = (TextView) view.findViewById(R.id.txtIgnore);
        followersItemAdapter.user.setFollower_request_status(Boolean.FALSE);
        SendFriendActionWorker.enqueueFriendAction(followersItemAdapter.user.getFriend_soltatorId(), SendFriendActionWorker.FriendAction.IGNORE);
        DatabaseHelper.getUsersFbFriendsDao2().delete(followersItemAdapter.user);
        // The padding set after hiding it stays the same on both sides.
        view.setVisibility(View.GONE);
        int margin = followersItemAdapter.margin;
        textView.setPadding(margin, 0, margin, 0);
        followersItemAdapter.listener.onRefreshComplete();
    }

    @Override
    public void onVintageClicked(long vintageId) {
        EditorialArticleActivity editorialArticleActivity = (EditorialArticleActivity) this.first;
        MerchandizingCampaign merchandizingCampaign = (MerchandizingCampaign) this.second;
        editorialArticleActivity.analyticsTracker.track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Today-editorial", "Action", "Open vintage", "Article ID", merchandizingCampaign.config.campaignId, "Vintage ID", Long.valueOf(vintageId));
    }
}
