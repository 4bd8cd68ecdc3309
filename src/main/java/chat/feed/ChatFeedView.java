/*
 * Defines what a chat feed screen offers on top of BaseView: enabling send and input, showing
 * connection, transcript, image, typing and progress states, and taking part in the options menu.
 * ConnectivityChangeHandler reaches an implementation through the presenter's feedView field.
 */
package chat.feed;

import android.content.Context;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import media.PlaybackInfo;
import transcript.TranscriptEntry;
import ui.BaseView;

public interface ChatFeedView
	extends BaseView
{
	void setToolbar(Toolbar toolbar);
	void setChatPresenter(PlaybackInfo chatPresenter);
	void setSendEnabled(boolean enabled);
	void showTranscript(TranscriptEntry transcriptEntry);
	void showConnecting();
	void showSendError();
	void clearInput();
	void showEmptyState();
	void scrollToBottom();
	void showReconnecting();
	void showChatEnded();
	void showImage(Uri uri);
	void showMessage(com.salesforce.android.chat.ui.internal.chatfeed.b_2 message);
	void showProgress();
	void hideProgress();
	void setInputEnabled(boolean enabled);
	void showTyping();
	void hideTyping();
	Context getContext();
	boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater);

	boolean onMenuItemSelected(MenuItem item);
}
