/*
 * Suggests users to mention while typing in an EditText. onTextChanged takes the text from the
 * last '@' up to the cursor. When that text is not already a mention and has at most three words,
 * it is sent as a search over a web socket created on first use. insertMention later replaces the
 * same '@' segment with a mention token and has MentionHelper expand it. The popup, adapter,
 * socket and request flags live on the instance and persist between calls.
 */
package app.feed;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.WebSocketSearchRequest;
import com.soltator.jsonModels.WebSocketSearchRequestPayload;
import com.soltator.views.UserNameClickableSpan;

import java.util.List;
import java.util.Objects;

import app.background.BackgroundTask;
import app.dispatch.TaskRunnable;
import app.network2.SessionManager;
import app.network2.WebSocketSearchApi;
import app.wine.list.MentionUserAdapter;

public class MentionAutocompleter {
    /**
     * Shared by all instances; it runs the delayed task on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MentionListener listener;
    public final EditText inputField;
    public final FragmentActivity activity;
    public final View anchorView;
    public final MentionHelper.MentionListener userSearchListener;
    public final List<Long> selectedUserIds;
    public ListPopupWindow popupWindow;
    public MentionUserAdapter suggestionsAdapter;
    public WebSocketSearchApi searchCall;
    public int cursorPosition;
    public boolean requestSent = false;
    public boolean searchInFlight;
    /** When set, the popup keeps its default vertical offset instead of following the text line. */
    public boolean keepDefaultOffset;
    public String lastQuery;

    public MentionAutocompleter(FragmentActivity activity, View anchorView, EditText inputField, MentionHelper.MentionListener userSearchListener, List<Long> selectedUserIds, MentionListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.inputField = inputField;
        this.userSearchListener = userSearchListener;
        this.selectedUserIds = selectedUserIds;
        this.listener = listener;
    }

    /**
     * Every call ends by dismissing the popup, and any exception while reading the text or sending
     * the search is dropped silently.
     */
    public void onTextChanged(androidx.lifecycle.LifecycleOwner lifeCycleOwner) {
        Editable editable = inputField.getText();
        int cursorPosition = inputField.getSelectionStart();

        try {
            String text = editable.subSequence(0, cursorPosition).toString();
            // Example: with "hi @an" before the cursor the segment is "@an".
            int lastMentionIndex = text.lastIndexOf("@");

            if (lastMentionIndex != -1) {
                UserNameClickableSpan[] spans;
                try {
                    spans = editable.getSpans(lastMentionIndex, cursorPosition, UserNameClickableSpan.class);
                } catch (Exception ex) {
                    spans = null;
                }
                // A cursor inside an existing mention span starts no search.
                boolean positionInside = (spans != null && spans.length > 0);

                if (!positionInside) {
                    String mention = text.substring(lastMentionIndex, cursorPosition);
                    boolean inText = mention.matches(MentionHelper.MENTION_PATTERN.pattern());
                    // A segment that already matches the finished mention pattern is skipped.
                    // Splitting on whitespace limits it to three words, so "@an bo" (two parts)
                    // searches and a fourth word stops it.
                    if (!inText && mention.split("\\s+").length <= 3) {

                        WebSocketSearchRequest request = new WebSocketSearchRequest();
                        // Asks for the first page of up to ten results.
                        request.id = 1;
                        WebSocketSearchRequestPayload payload = new WebSocketSearchRequestPayload();
                        request.payload = payload;
                        payload.search = mention;
                        lastQuery = mention;
                        payload.limit = 10;
                        payload.offset = 0;
                        // Only the first search also schedules a BackgroundTask 1.5 seconds later.
                        // Nothing in this class clears requestSent, so later searches only send.
                        if (!requestSent) {
                            getSearchCall(lifeCycleOwner).search(request);
                            requestSent = true;
                            mainHandler.postDelayed(new BackgroundTask(this, lifeCycleOwner, request, 1), 1500);
                        } else {
                            getSearchCall(lifeCycleOwner).search(request);
                        }
                        if (listener != null) {
                            listener.onLoadingStart();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        dismissPopup();
    }

    /**
     * The first call creates the socket from the selected user ids and the lifecycle owner and
     * starts a thread running a TaskRunnable over this instance. Later calls reuse the socket and
     * ignore the lifecycle argument.
     */
    public final WebSocketSearchApi getSearchCall(androidx.lifecycle.LifecycleOwner lifecycle) {
        if (searchCall == null) {
            searchCall = SessionManager.getInstance().createWebSocket(selectedUserIds, lifecycle);
            new Thread(new TaskRunnable(this, 10)).start();
        }
        return searchCall;
    }

    public void insertMention(BasicUser basicUser) {
        // The search listener is switched off while the text is edited, switched back on
        // afterwards and then cleared.
        userSearchListener.onToggle(false);
        MentionHelper mentionHelper = MentionHelper.getInstance();
        EditText targetEditText = inputField;
        long id = basicUser.id;
        String alias = basicUser.alias;
        Objects.requireNonNull(mentionHelper);

        Editable editable = targetEditText.getText();
        Editable editable2 = targetEditText.getText();
        int cursorPosition = targetEditText.getSelectionStart();
        try {
            String text = editable2.subSequence(0, cursorPosition).toString();
            int mentionPosition = text.lastIndexOf("@");
            // Uses the same three-word rule as onTextChanged. Example: id 42 with alias wine_fan
            // turns "@wi" into "@[1|42|wine_fan]".
            if (mentionPosition != -1 && text.substring(mentionPosition, cursorPosition).split("\\s+").length <= 3) {
                editable.replace(mentionPosition, cursorPosition, "@[1|" + id + "|" + alias + "]");
            }
        } catch (Exception ex) {
        }
        // Runs on the whole text even when no replacement happened.
        MentionHelper.getInstance().expandMentions(targetEditText.getContext(), editable);
        userSearchListener.onToggle(true);
        userSearchListener.onCleared();
    }

    public void dismissPopup() {
        // Calling this with no popup ever shown does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            // The anchor is set again when the popup is next shown.
            popupWindow.setAnchorView(null);
        }
    }

    public interface MentionListener {
        void onLoadingStart();
    }
}
