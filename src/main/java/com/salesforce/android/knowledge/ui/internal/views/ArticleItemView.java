/*
 * Fills an article row with an item's title, subtitle and optional thumbnail, and wraps any click
 * listener so that the click goes through HighlightClickListener. Title and summary share a budget
 * of three lines. The title is set first and measured on its first layout, and the summary then
 * gets whatever lines remain, with at least one.
 */
package com.salesforce.android.knowledge.ui.internal.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.salesforce.android.knowledge.ui.R;

import app.ui.lists.HighlightClickListener;

import app.wine.model.Item;

public class ArticleItemView extends RelativeLayout {

    public ArticleItemView(Context context) {
        super(context);
    }

    // using the OnLayoutChange handler to determine the line count of the title
    // and give the summary the remaining lines (at least one)
    public void setArticleContent(Item item, Drawable thumbnail) {
        // find our views
        final TextView titleView = (TextView) findViewById(R.id.knowledge_article_item_title);
        final TextView summaryView = (TextView) findViewById(R.id.knowledge_article_item_summary);
        final ImageView thumbnailView = (ImageView) findViewById(R.id.knowledge_article_item_thumbnail);

        if (titleView != null) {
            titleView.setText(item.getTitle());
            titleView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (summaryView != null) {
                        // Worked split: a one-line title leaves max(1, 2) = 2 summary lines, and a
                        // two-line title leaves 1. A title of three or more lines gives max(1, 0
                        // or less) = 1, so the summary never drops to zero lines.
                        int lineCount = titleView.getLineCount();
                        int summaryLines = Math.max(1, 3 - lineCount);
                        summaryView.setMaxLines(summaryLines);
                        summaryView.setText(item.getSubtitle());
                    }
                    // The listener removes itself after the first layout, so later relayouts keep
                    // the chosen line count. Each call to setArticleContent registers a new
                    // listener.
                    titleView.removeOnLayoutChangeListener(this);
                }
            });
        }

        if (summaryView != null) {
            // The summary text is set at once, before the title is measured, so it shows even
            // before the layout callback runs. The callback then sets the same text again under
            // its new line limit.
            summaryView.setText(item.getSubtitle());
        }

        if (thumbnailView != null) {
            // A null thumbnail hides the image view with GONE, so it takes no room in the row.
            int visibility = thumbnail == null ? GONE : VISIBLE;
            thumbnailView.setVisibility(visibility);
            thumbnailView.setImageDrawable(thumbnail);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        Context context = getContext();
        // The caller's listener is handed to HighlightClickListener along with the context. The
        // view registers only that wrapper.
        OnClickListener wrapped = new HighlightClickListener(context, listener);
        super.setOnClickListener(wrapped);
    }

    public ArticleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
