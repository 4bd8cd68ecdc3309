/*
 * Shows a chapter preface by rendering the Preface item's markdown text into a single TextView
 * through ContentRenderer.
 */
package adventure.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.Preface;

import app.feed.AnalyticsScreen;
import app.feed.ContentRenderer;
import sections.SectionHost;

public class PrefaceAdapter extends BaseBinder {

    public PrefaceAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    /**
     * Keeps the single text view found once at inflation.
     */
    public static class PrefaceViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;


        public PrefaceViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * The text is cleared first, so a null or empty preface shows nothing instead of the text the
     * recycled holder last showed; non-empty text is then rendered over the cleared view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrefaceAdapter.PrefaceViewHolder prefaceViewHolder = (PrefaceAdapter.PrefaceViewHolder) holder;
        Preface preface = (Preface) getItem(position);
        prefaceViewHolder.textView.setText("");
        if (!TextUtils.isEmpty(preface.text)) {
            ContentRenderer.renderMarkdownInto(prefaceViewHolder.textView, preface.text);
        }
    }

    /**
     * Inflates preface_binder_item unattached, for the RecyclerView to attach.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PrefaceAdapter.PrefaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preface_binder_item, parent, false));
    }
}
