/*
 * A builder for view holders that also accept a ColorProvider; setColorProvider returns the
 * builder so it can be chained before setView and build.
 */
package app.chat.messages;

import androidx.recyclerview.widget.RecyclerView;

import avatar.ColorProvider;

public interface ColorAwareFactory<VH extends RecyclerView.ViewHolder> extends ViewHolderBuilder<VH> {
    ColorAwareFactory setColorProvider(ColorProvider colorProvider);
}
