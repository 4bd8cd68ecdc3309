/*
 * Handles a tap on one chatbot menu item. Any tap first marks the whole Item as not visible. When
 * the item's extra holds a ChatPresenter.ItemHandler, the tap also marks the item seen, adds the
 * label to the transcript as the user's Notice and sends the action through the presenter's
 * service. Completion and errors are reported against that Notice, and the error listener also
 * receives the item.
 */
package app.chat.messages;

import android.support.v4.media.AsyncResults;
import android.view.View;

import java.util.Date;
import java.util.Objects;

import chat.feed.ChatCompleteListener;
import chat.feed.ChatNetworkErrorListener;
import chat.feed.ChatPresenter;
import livechat.model.IndexedLabelSource;
import messaging.Conversation;
import messaging.Item;
import messaging.Notice;
import app.async.Promise;
import app.session.SessionCallbacks;
import app.session.UserInfo;

public class MenuItemClickListener implements View.OnClickListener {
    public final Item item;
    public final IndexedLabelSource.IndexedLabelItem action;

    public MenuItemClickListener(
        ChatMenuHolder holder,
        Item item,
        IndexedLabelSource.IndexedLabelItem action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // This is cleared before anything else, so every button of this menu renders disabled on
        // its next state update, even when nothing is sent.
        item.visible = false;

        Item.Attachment extra = item.extra;
        if (extra != null) {
            ChatPresenter.ItemHandler handler = (ChatPresenter.ItemHandler) extra;
            ChatPresenter presenter = handler.presenter;
            presenter.transcript.markSeen(item);

            UserInfo userInfo = presenter.userInfo;
            if (userInfo != null) {
                Conversation conversation = presenter.conversation;
                String authorId = (String) userInfo.value;
                String body = action.getLabel();
                Date date = new Date();
                // A null conversation throws here, before the notice is added, and the extra then
                // stays set.
                Objects.requireNonNull(conversation);
                Notice notice = new Notice(authorId, body, date);
                presenter.transcript.add(notice);

                Promise promise;
                if (presenter.service.target == null) {
                    promise = AsyncResults.create();
                } else {
                    SessionCallbacks sink = presenter.service.sink;
                    if (sink != null) {
                        // When a sink exists, the action is registered on it before sending.
                        sink.setAuthListener(action);
                    }
                    promise = presenter.service.target.sendAction(action);
                }
                promise
                    .addCompleteListener(new ChatCompleteListener(presenter, notice))
                    .addErrorListener(new ChatNetworkErrorListener(presenter, item, notice));
            }
            // Dropping the handler means later taps on any button of this item only clear the
            // visible flag, so the menu sends at most once.
            item.extra = null;
        }
    }
}
