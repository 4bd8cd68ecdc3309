/*
 * Handles a tap on one chatbot button. Only the first tap, guarded by a shared AtomicBoolean, has
 * any effect. It records the choice's text as the user's Notice in the presenter's transcript,
 * updates the original event, refreshes, and sends the choice through the presenter's service. The
 * presenter and original event come from the metadata of the holder's current event, which must be
 * a ChatPresenter.Handler, and the listener passed in must be a ButtonsMessage.Choice. Completion
 * and errors are reported back against that same Notice.
 */
package app.chat.messages;

import android.support.v4.media.AsyncResults;
import android.view.View;

import com.salesforce.android.chat.core.internal.chatbot.response.message.ButtonsMessage;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import chat.feed.ChatPresenter;
import livechat.model.Callbacks;
import messaging.Conversation;
import messaging.Event;
import messaging.Notice;
import app.async.Promise;
import app.session.SessionCallbacks;
import app.session.UserInfo;
import chat.feed.ChatErrorListener;
import chat.feed.ChatSuccessListener;

public class ChatButtonClickListener implements View.OnClickListener {
    public final Callbacks.Listener listener;
    public final ChatButtonMenuHolder holder;
    public final AtomicBoolean clicked;

    public ChatButtonClickListener(
        ChatButtonMenuHolder holder,
        AtomicBoolean clicked,
        Callbacks.Listener listener) {
        this.holder = holder;
        this.clicked = clicked;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getAndSet returns the old value atomically, so only the first tap sees false. The flag
        // is set even when the checks below stop the send.
        boolean wasClicked = clicked.getAndSet(true);

        if (!wasClicked) {
            // holder.event is read at click time, so it reflects the holder's latest bind.
            Event event = holder.event;
            Callbacks.Listener action = listener;

            Event.Metadata metadata = event.metadata;
            if (metadata != null) {
                ChatPresenter.Handler handler = (ChatPresenter.Handler) metadata;
                ChatPresenter presenter = handler.presenter;
                Event handledEvent = handler.event;

                UserInfo userInfo = presenter.userInfo;
                if (userInfo != null) {
                    Conversation conversation = presenter.conversation;
                    String id = (String) userInfo.value;
                    String text = ((ButtonsMessage.Choice) action).getText();
                    Date time = new Date();
                    // A null conversation throws here, before the transcript is changed.
                    Objects.requireNonNull(conversation);
                    Notice reply = new Notice(id, text, time);
                    presenter.transcript.add(reply);
                    presenter.transcript.update(handledEvent);
                    presenter.refresh();
                    Promise promise;
                    // With no target, a promise is made locally instead of sending; the same
                    // listeners are attached either way.
                    if (presenter.service.target == null) {
                        promise = AsyncResults.create();
                    } else {
                        SessionCallbacks sink = presenter.service.sink;
                        // When a sink exists, the choice is registered on it before sending.
                        if (sink != null) {
                            sink.setCallback(((ButtonsMessage.Choice) listener));
                        }
                        promise = presenter.service.target.send(((ButtonsMessage.Choice)
                            listener));
                    }
                    promise.addCompleteListener(new ChatSuccessListener(presenter, reply))
                        .addErrorListener(new ChatErrorListener(presenter, reply));
                }
            }
        }
    }
}
