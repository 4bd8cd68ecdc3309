/*
 * Renders the markdown text of a Default item into the text1 TextView of
 * simple_content_binder_item, after removing the dash sequences "- - -" and "---".
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.Default;
import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;
import app.feed.ContentRenderer;
import sections.SectionHost;

public class SimpleContentAdapter extends BaseBinder {

    public SimpleContentAdapter(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource) {
        super(sectionHost, context, fragmentManager, bandSource);
    }

    public static class SimpleContentViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public SimpleContentViewHolder(View itemView) {
            super(itemView);
            // Looks up the platform id android.R.id.text1, so the layout must give its text view
            // that id.
            textView = itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleContentAdapter.SimpleContentViewHolder simpleContentViewHolder = (SimpleContentAdapter.SimpleContentViewHolder) holder;
        Default theDefault = (Default) getItem(position);
        String content = theDefault.text;
        // With null text nothing is rendered, so the text view is cleared instead.
        if(null != content){
            // Both patterns are regexes without special characters, so they match literally; "- -
            // -" is removed first, then every run of three dashes. A line of "----" becomes "-",
            // and "a --- b" becomes "a  b".
            content = content.replaceAll("- - -","");
            content = content.replaceAll("---","");
            ContentRenderer.renderMarkdownInto(simpleContentViewHolder.textView, content);
        } else {
            simpleContentViewHolder.textView.setText(null);
        }
    }

    /**
     * Inflates simple_content_binder_item unattached, for the RecyclerView to attach.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SimpleContentAdapter.SimpleContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_content_binder_item, parent, false));
    }
}
