/*
 * Shows a link preview card with an avatar, title, description, hero image, url label and favicon,
 * fading parts in as they are bound. The constructor caches the views, the layout's hero scale
 * type and the platform long animation time. It also installs one RichLinkClickListener that reads
 * url, messageType and extraText from the holder on each tap, so bind must refresh those fields.
 * bind takes a Draft and handles status 3 with bundled images and text, and other statuses with
 * the message's own data. The builder passes the avatar loader, URL opener and click handler into
 * each new holder.
 */
package app.chat.messages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceLoadingDots;
import com.salesforce.android.service.common.ui.views.SalesforceRoundedImageView;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

import java.util.Objects;
import java.util.regex.Pattern;

import app.recycler.SelectableViewHolder;
import avatar.AvatarLoader;
import footer.FooterToggle;
import links.LinkClickHandler;
import links.UrlOpener;
import messaging.Draft;
import util.Patterns2;

public class RichLinkPreviewViewHolder extends SelectableViewHolder implements Bindable, FooterToggle {
    public final AvatarLoader avatarLoader;

    /**
     * Milliseconds, read from the platform's long animation time and used by every fade in this
     * holder.
     */
    public final int animationDuration;

    public TextView titleText;
    public TextView descriptionText;
    public TextView urlText;

    public SalesforceRoundedImageView heroImage;

    /**
     * Kept so that binds after a status 3 message, which switches to CENTER_INSIDE, can restore
     * the scale type from the layout.
     */
    private final ImageView.ScaleType heroScaleType;

    public ImageView agentAvatar;

    public SalesforceTextView initialAvatarText;

    // loading dots view
    public SalesforceLoadingDots loadingDots;

    // favicon image
    public SalesforceRoundedImageView faviconImage;

    public View footer;
    public Space footerSpace;
    public View agentAvatarContainer;

    public String url;
    public int messageType;
    public String extraText;

    public UrlOpener urlOpener;
    public LinkClickHandler clickHandler;

    private RichLinkPreviewViewHolder(View itemView, AvatarLoader avatarLoader) {
        super(itemView);
        this.avatarLoader = avatarLoader;

        this.titleText = itemView.findViewById(R.id.salesforce_link_preview_title);
        this.descriptionText = itemView.findViewById(R.id.salesforce_link_preview_description);
        this.urlText = itemView.findViewById(R.id.salesforce_link_preview_url);
        this.heroImage = itemView.findViewById(R.id.salesforce_link_preview_image);
        this.heroScaleType = heroImage.getScaleType();
        this.agentAvatar = itemView.findViewById(R.id.salesforce_rich_link_agent_avatar);

        this.initialAvatarText = itemView.findViewById(R.id.agent_initial_avatar_textview);

        // right arrow
        ImageView arrowImage = itemView.findViewById(R.id.salesforce_link_preview_right_arrow);

        // footer items that need to be toggled
        this.footer = itemView.findViewById(R.id.salesforce_rich_link_preview_footer);
        this.footerSpace = itemView.findViewById(R.id.salesforce_rich_link_preview_footer_space);
        this.agentAvatarContainer = itemView.findViewById(R.id.salesforce_rich_link_agent_avatar_container);
        this.loadingDots = itemView.findViewById(R.id.salesforce_link_preview_loadingdots);

        this.faviconImage = itemView.findViewById(R.id.salesforce_link_preview_favicon);

        // tie into the android animation system
        this.animationDuration = itemView.getResources().getInteger(android.R.integer.config_longAnimTime);

        extraText = null;

        // The listener holds this holder and reads its fields only when tapped, so this one
        // listener serves every message the recycled holder binds.
        itemView.setOnClickListener(new RichLinkClickListener(this, itemView));

        // start with a hidden footer
        this.footer.setVisibility(View.GONE);
        this.footerSpace.setVisibility(View.VISIBLE);
    }

    public void bind(Object item) {
        if(item instanceof Draft) {
            final Draft message = (Draft) item;
            this.url = message.url;
            // messageType takes the status, the same value bind compares with 3 below and the
            // click listener checks by type.
            this.messageType = message.status;
            this.extraText = message.mimeType;

            String title = message.title;
            String imageUuid = message.messageId;

            // Initials, looked up by title, take priority; if they are null, the image found by
            // messageId is shown instead. With no loader, the avatar views are left as they were.
            if (avatarLoader != null) {
                if (avatarLoader.initials(title) != null) {
                    initialAvatarText.setText(avatarLoader.initials(title));
                    agentAvatar.setVisibility(View.GONE);
                    initialAvatarText.setVisibility(View.VISIBLE);
                    initialAvatarText.setBackground(avatarLoader.initialsBackground(title));
                } else {
                    // The initials view is hidden so a recycled holder shows only the image.
                    initialAvatarText.setVisibility(View.GONE);
                    agentAvatar.setImageDrawable(avatarLoader.avatarDrawable(imageUuid));
                    agentAvatar.setVisibility(View.VISIBLE);
                }
            }

            // the inherited read flag takes the message's value
            if (read = message.read) {
                // The fade-out ends by setting the dots to GONE through HideViewOnAnimationEnd, so
                // they stop taking space once the message is read.
                loadingDots.animate().alpha(0f)
                        .setDuration(animationDuration)
                        .setListener(new HideViewOnAnimationEnd(this, loadingDots));
            } else {
                // fadeIn clears the animator's listener, so the end of this fade-in does not hide
                // the dots even if an earlier bind set the hide listener.
                fadeIn(loadingDots);
            }

            // Each text part is set GONE when its field is null, so a recycled holder does not
            // show text from an earlier message.
            if(message.sender == null){
                titleText.setVisibility(View.GONE);
            } else {
                // Html.fromHtml renders markup in the sender and text fields into styled text.
                titleText.setText(Html.fromHtml(message.sender));
                fadeIn(titleText);
            }

            if(message.text == null){
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText(Html.fromHtml(message.text));
                fadeIn(descriptionText);
            }

            // UI changes per knowledge article
            if (message.status == 3) {
                // Hero image and background if using a static image instead
                fadeIn(heroImage);
                heroImage.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.salesforce_brand_primary));
                heroImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.kb_icon_hero));
                heroImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // Clearing the background and restoring the saved scale type undoes the status 3
                // styling on a recycled holder.
                heroImage.setBackground(null);
                heroImage.setScaleType(heroScaleType);
                if(message.image == null){
                    heroImage.setVisibility(View.GONE);
                } else {
                    fadeIn(heroImage);
                    heroImage.setImageBitmap(message.image);
                }
            }

            // if KB, static url title
            if (message.status == 3) {
                urlText.setText(itemView.getContext().getResources().getString(R.string.hyperlink_preview_knowledge_article_url_title));
                fadeIn(urlText);
            } else {
                // if message thumbnail available, display it
                if (message.thumbnail != null) {
                    urlText.setText(message.thumbnail);
                    fadeIn(urlText);
                } else {
                    urlText.setVisibility(View.GONE);
                }
            }

            // If KB, static favicon
            if (message.status == 3) {
                // The bundled favicon is decoded from resources again on each status 3 bind.
                Bitmap favicon = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.kb_icon_favicon);
                faviconImage.setImageBitmap(favicon);
                faviconImage.setVisibility(View.VISIBLE);
            } else {
                // if favicon present, use it
                if (message.preview != null) {
                    faviconImage.setImageBitmap(message.preview);
                    faviconImage.setVisibility(View.VISIBLE);
                } else {
                    faviconImage.setVisibility(View.GONE);
                }
            }
        }

        // force a re-layout because of the textViews potentially changing visibility.
        itemView.invalidate();
        itemView.requestLayout();
    }

    @Override
    public void showFooter() {
        agentAvatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        agentAvatarContainer.setVisibility(View.INVISIBLE);
        footerSpace.setVisibility(View.GONE);
    }

    /**
     * Alpha is set to 0 before the view becomes VISIBLE so it does not flash at full opacity, then
     * it animates to 1 over animationDuration. setListener(null) removes any end listener, such as
     * the hide listener, left on the view's animator.
     */
    public final void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);
    }

    public static class RichLinkPreviewViewHolderBuilder implements ViewHolderBuilder, ColorAwareFactory {
        public View view;

        public AvatarLoader avatarLoader;
        public UrlOpener urlOpener;
        public LinkClickHandler clickHandler;


        public RichLinkPreviewViewHolderBuilder() {}

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;

            return this;
        }

        @Override
        public ColorAwareFactory setColorProvider(AvatarLoader provider) {
            avatarLoader = provider;

            return this;
        }

        @Override
        public RecyclerView.ViewHolder build() {
            // touch the shared patterns class so it is initialized
            Pattern pattern = Patterns2.pattern;
            RichLinkPreviewViewHolder holder = new RichLinkPreviewViewHolder(Objects.requireNonNull(view), avatarLoader);
            // urlOpener and clickHandler have no setters, so callers assign these public fields
            // before build; each holder keeps the values present at that moment.
            holder.urlOpener = urlOpener;
            holder.clickHandler = clickHandler;
            // Clearing the view means every build needs a fresh setView; otherwise requireNonNull
            // throws.
            view = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.salesforce_rich_link_preview;
        }

        @Override
        public int getKey() {
            return 13;
        }
    }
}
