/*
 * Renders a chatbot menu made of an optional header, an avatar, and one styled button per labeled
 * part of an Item. bind picks each button's style from its index, the part count and whether a
 * title exists. It then attaches touch, click and hover listeners that share this holder.
 * applyButtonState sets clickability and text color from the item's visible flag and a
 * hover-selected flag. The hover listener calls it again later, so once a click clears visible,
 * hovered buttons render disabled; show and hide toggle the avatar and footer spacing.
 */
package app.chat.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.service.common.ui.views.SalesforceButton;

import avatar.ColorProvider;
import colors.ColorTools;
import java.util.Objects;
import livechat.model.IndexedLabelSource;
import messaging.Item;
import reveal.Revealable;

public class ChatMenuHolder extends RecyclerView.ViewHolder implements Bindable, Revealable {
    public final ColorProvider colorProvider;

    public TextView headerText;
    public ViewGroup itemContainer;
    public View avatarContainer;
    public ImageView avatarImage;
    public Space footerSpace;
    public Context context;

    public ChatMenuHolder(@NonNull View itemView,
                          @Nullable ColorProvider colorProvider) {

        super(itemView);
        this.colorProvider = colorProvider;
        headerText = itemView.findViewById(R.id.chat_menu_header_text);
        itemContainer = itemView.findViewById(R.id.chat_menu_item_container);
        avatarContainer = itemView.findViewById(R.id.salesforce_agent_avatar_container);
        avatarImage = itemView.findViewById(R.id.salesforce_agent_avatar);
        footerSpace = itemView.findViewById(R.id.chat_menu_footer_space);
        context = itemView.getContext();

        // Visible by default
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Object item) {
        if (item instanceof Item) {
            Item menu = ((Item) item);

            // Without a ColorProvider the avatar image keeps whatever it showed before.
            if (colorProvider != null) {
                // The avatar is looked up by the item's id.
                Drawable avatar = colorProvider.getAvatar(menu.itemId);
                avatarImage.setImageDrawable(avatar);
            }

            if (menu.title != null) {
                headerText.setText(menu.title);
                headerText.setVisibility(View.VISIBLE);
            } else {
                headerText.setVisibility(View.GONE);
            }

            // Clearing first keeps a recycled row from keeping the previous menu's buttons.
            itemContainer.removeAllViews();

            for (final IndexedLabelSource.IndexedLabelItem action : menu.parts) {
                // Take the list of actions, and construct a menu item
                int style = R.style.ServiceChatMenuItem;

                int size = menu.parts.length;
                // Position comes from each part's own index rather than the loop order, so the top
                // and bottom styles depend on those indexes running from 0 to length-1.
                int at = action.getIndex();

                // With no title and 1 part, the style is Solo. With no title and 3 parts, indexes
                // 0, 1 and 2 get Top, default and Bottom. With a title and 3 parts, index 0 stays
                // default and only index 2 is Bottom. With a title and 1 part, index 0 equals
                // size-1, so it gets Bottom.
                if (menu.title == null && size == 1) {
                    style = R.style.ServiceChatMenuItem_Solo;
                } else if (menu.title == null && at == 0 && size > 1) {
                    style = R.style.ServiceChatMenuItem_Top;
                } else if (at == size - 1) {
                    style = R.style.ServiceChatMenuItem_Bottom;
                }

                // The ContextThemeWrapper applies the chosen style as the theme of the button's
                // context, and the same style id is also passed to the constructor.
                SalesforceButton button = new SalesforceButton(
                    new ContextThemeWrapper(itemView.getContext(), style), null, style);

                // apply label
                button.setText(action.getLabel());
                button.setOnTouchListener(new MenuItemTouchListener(this, button));
                button.setOnClickListener(new MenuItemClickListener(this, menu, action));
                button.setOnHoverListener(new MenuItemHoverListener(this, menu));

                // Buttons start unselected, and their clickability follows menu.visible, which a
                // click on any item clears.
                applyButtonState(button, false, menu.visible);
                itemContainer.addView(button);
            }
        }
    }

    @Override
    public void show() {
        avatarContainer.setVisibility(View.VISIBLE);
        footerSpace.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        avatarContainer.setVisibility(View.INVISIBLE);
        // hide keeps the avatar's space (INVISIBLE) but removes the footer spacing (GONE), while
        // show restores both.
        footerSpace.setVisibility(View.GONE);
    }

    public static class ChatMenuFactory implements ColorAwareFactory<ChatMenuHolder> {
        public View view;
        public ColorProvider colorProvider;

        @Override
        public ColorAwareFactory setColorProvider(ColorProvider colorProvider) {
            this.colorProvider = colorProvider;
            return this;
        }

        @Override
        public ViewHolderBuilder setView(View view) {
            this.view = view;
            return this;
        }

        @Override
        public ChatMenuHolder build() {
            ChatMenuHolder holder = new ChatMenuHolder(Objects.requireNonNull(view), colorProvider);
            // build clears both view and provider, so setColorProvider and setView must be called
            // again before each build. A missing provider gives a holder with a null
            // colorProvider, which bind tolerates.
            view = null;
            colorProvider = null;
            return holder;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_menu_message;
        }

        @Override
        public int getKey() {
            return 6;
        }
    }

    /**
     * The color starts as the brand secondary. Visible buttons stay enabled and switch to the
     * contrast-inverted color while selected. Hidden ones are disabled, get
     * ColorTools.withAlpha(color, 179) and ignore isSelected. Only a SalesforceButton receives the
     * color.
     */
    public final void applyButtonState(View button, boolean isSelected, boolean isVisible) {
        int color = button.getContext()
            .getResources()
            .getColor(R.color.salesforce_brand_secondary);

        if (isVisible) {
            button.setClickable(true);
            button.setEnabled(true);

            if (isSelected) {
                color = context
                    .getResources()
                    .getColor(R.color.salesforce_contrast_inverted);
            }
        } else {
            button.setClickable(false);
            button.setEnabled(false);
            color = ColorTools.withAlpha(color, 179);
        }

        if (button instanceof SalesforceButton) {
            ((SalesforceButton) button).setTextColor(color);
        }
    }

}
