/*
 * Binds a take-quiz band to a single clickable view. Each bind attaches a ClickHandler that
 * carries this binder and the bound TakeQuizBand, so the click is handled against the band at that
 * position.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AnalyticsScreen;
import sections.SectionHost;
import app.vintage.ui.SearchConfig;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.TakeQuizBand;

import app.listeners.ClickHandler;

public class TakeQuizBinder extends OptionsBinder<RecyclerView.ViewHolder> {
    public static final int lastViewTypeId = 0;

    public TakeQuizBinder(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource, SearchConfig searchConfig) {
        super(sectionHost, context, fragmentManager, bandSource, searchConfig);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TakeQuizHolder viewHolder = (TakeQuizHolder) holder;
        TakeQuizBand takeQuizBand = (TakeQuizBand) getItem(position);
        // A new listener is set on every bind, so a recycled holder never keeps the previous
        // band's handler.
        viewHolder.takeQuizView.setOnClickListener(new ClickHandler(TakeQuizBinder.this, takeQuizBand, 22));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_quiz_binder_item, parent, false);
        return new TakeQuizHolder(view);
    }

    public static class TakeQuizHolder extends RecyclerView.ViewHolder {
        public final View takeQuizView;

        public TakeQuizHolder(View v) {
            super(v);
            takeQuizView = v.findViewById(R.id.take_quiz);
        }
    }
}
