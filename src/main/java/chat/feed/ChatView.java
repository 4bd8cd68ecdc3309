/*
 * Presenter contract for the chat feed, bound to a ChatFeedView through the Presenter type,
 * covering attachment URIs, message text, recipient and title, loading state and starting or
 * ending the chat.
 */
package chat.feed;

import android.net.Uri;

import livechat.ChatConfiguration;
import livechat.model.OptionGroup;
import mvp.Presenter;

import java.io.FileNotFoundException;

public interface ChatView
	extends Presenter<ChatFeedView>
{
	Uri getAttachmentUri();

	Uri getFileUri() throws FileNotFoundException;

	void setAttachmentUri(Uri uri);

	void showError();

	void close();

	void showAttachment();

	void setMessageText(String message);

	String getMessageText();

	void setRecipient(String title);

	void startChat();

	void endChat();

	ChatConfiguration getChatConfiguration();

	void setListener(OptionGroup.OptionItem listener);

	void setTitle(String title);

	void setLoading(boolean loading);
}
