/*
 * One-shot layout listener that, once the description text of a wine facts row has been laid out,
 * decides whether the read-more link is needed.
 */
package app.market.binders;

import android.view.View;
import android.view.ViewTreeObserver;

    // it keeps read more visible and clamps the text to 4 lines if lines >= 4
    public class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final WineFactsSection.WineFactsHolder holder;

        public ReadMoreLayoutListener(WineFactsSection wineFactsSection, WineFactsSection.WineFactsHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the check runs once, not on every later layout pass.
            holder.description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            try {
                if (holder.description.getLineCount() >= 4) {
                    holder.description.setLines(-1);
                    holder.description.setMaxLines(4);

                } else {
                    // The text is short, so the link goes away and loses its listener, and the
                    // description's tap forwarding then reaches nothing.
                    holder.readMore.setVisibility(View.GONE);
                    holder.readMore.setOnClickListener(null);
                }
            }
            catch (Exception e)
            {

            }
        }
    }
