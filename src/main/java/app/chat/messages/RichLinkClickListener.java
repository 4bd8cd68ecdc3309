/*
 * Handles taps on a rich link preview by reading the holder's url, messageType and extraText at
 * click time. Type checks pick a link handler, a URL opener or, when neither counts as launched,
 * an ACTION_VIEW intent for the url. If no activity can take the intent, a short toast shows the
 * error.
 */
package app.chat.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import links.LinkClickHandler;
import links.UrlOpener;
import types.BandTypeResolver;

public class RichLinkClickListener implements View.OnClickListener {

    public final RichLinkPreviewViewHolder holder;
    public final View view;

    public RichLinkClickListener(RichLinkPreviewViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        try{
            boolean launched = false;
            if (BandTypeResolver.hasType(holder.messageType, 2)) {
                LinkClickHandler handler = holder.clickHandler.handler;
                if (handler != null) {
                    handler.handle(holder.url);
                }
                // Type 2 counts as launched even when no handler is set, so no intent is started
                // for it.
                launched = true;
            }
            if (BandTypeResolver.hasType(holder.messageType, 3)) {
                UrlOpener opener = holder.urlOpener.opener;
                if (opener != null) {
                    opener.open(view.getContext(), holder.extraText);
                    // Type 3 counts as launched only when an opener exists, so a missing opener
                    // falls back to the intent.
                    launched = true;
                }
            }

            if (!launched) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.url));
                view.getContext().startActivity(intent);
            }

        } catch (ActivityNotFoundException ex){
            Toast.makeText(this.view.getContext(),"Unable to process click: "+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
