/*
 * Shows a photo the user sent with rounded corners, plus a spinner and overlay while the item's
 * enabled flag is set. The constructor caches the resources and the bubble corner radius in pixels
 * and hides the timestamp. bind wraps the item's bitmap in a new CornerBitmapDrawable, applies the
 * radius and toggles the progress views. The builder hands one view to one holder.
 */
package app.chat.messages;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;

import java.util.Objects;
import java.util.regex.Pattern;

import footer.FooterToggle;
import graphics.CornerBitmapDrawable;
import messaging.Reminder;
import util.Patterns2;

/**
 * ViewHolder for sent photos.
 */
public class SentPhotoViewHolder extends RecyclerView.ViewHolder implements Bindable, FooterToggle {
    public final Resources resources;
    public final int cornerRadius;
    public ImageView photoView;
    public TextView timestampText;
    public SalesforceProgressSpinner progressSpinner;
    public View photoOverlay;
    public Space footerSpace;

    private SentPhotoViewHolder(View itemView) {
        super(itemView);
        resources = itemView.getResources();
        // getDimensionPixelSize returns a whole number of pixels and rounds any nonzero size up to
        // at least 1.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.salesforce_message_bubble_corner_radius);
        photoView = itemView.findViewById(R.id.salesforce_sent_photo);
        timestampText = itemView.findViewById(R.id.salesforce_sent_message_timestamp);
        progressSpinner = itemView.findViewById(R.id.salesforce_sent_photo_progress);
        photoOverlay = itemView.findViewById(R.id.salesforce_sent_photo_overlay);
        footerSpace = itemView.findViewById(R.id.salesforce_sent_message_footer_space);

        timestampText.setVisibility(View.GONE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Object item) {
        if (!(item instanceof Reminder)) {
            // Other item types return before anything changes, leaving the previous photo on
            // screen.
            return;
        }

        final Reminder message = (Reminder)item;
        CornerBitmapDrawable bitmapDrawable = new CornerBitmapDrawable(resources, message.content.bitmap);
        float radius = cornerRadius;
        // update the corner radius; very small radii drop the shader
        if (bitmapDrawable.cornerRadius != radius) {
            if (radius > 0.05F) {
                bitmapDrawable.paint.setShader(bitmapDrawable.shader);
            } else {
                bitmapDrawable.paint.setShader(null);
            }
            bitmapDrawable.cornerRadius = radius;
            bitmapDrawable.invalidateSelf();
        }
        photoView.setImageDrawable(bitmapDrawable);

        photoView.setContentDescription(resources.getString(R.string.chat_file_transfer_completed));
        // The content description and focusability let accessibility services reach the photo and
        // announce it with the chat_file_transfer_completed text.
        photoView.setFocusable(true);

        // INVISIBLE rather than GONE keeps the layout space of the spinner and overlay when the
        // flag is off.
        int visibility = message.enabled ? View.VISIBLE : View.INVISIBLE;
        progressSpinner.setVisibility(visibility);
        photoOverlay.setVisibility(visibility);
    }

    @Override
    public void showFooter() {
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        footerSpace.setVisibility(View.GONE);
    }

    public static class SentPhotoViewHolderBuilder implements ViewHolderBuilder {
        public View view;

        public SentPhotoViewHolderBuilder() {}

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.pattern;
            SentPhotoViewHolder holder = new SentPhotoViewHolder(Objects.requireNonNull(view));
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_message_sent_photo;
        }

        @Override
        public int getKey() {
            return 5;
        }
    }
}
