/*
 * Shows a wine's grapes as a section of rows, one per entry in grapes, or a single placeholder row
 * when that list is null or empty. Each bound row shows the grape's name. The name is coloured and
 * clickable only when the grape has detailed info. A percentage is shown when showPercentages is
 * set and the grape's id maps to a non-zero value in percentages. grapes, percentages and
 * showPercentages are public fields set from outside after construction; besides passing the host
 * to its superclass, the constructor stores only the activity.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ClickHandler;

import com.soltator.databasemanager.vivinomodels.Grape;

import sections.SectionAdapter;
import sections.SectionHost;

import androidx.collection.LongSparseArray;

import java.util.List;

import soltator.web.app.R;

public class GrapeListAdapter extends SectionAdapter {
    public final FragmentActivity activity;
    /**
     * Percentage per grape id; it is read only when showPercentages is true, so it has to be set
     * before that flag is turned on and the rows are bound.
     */
    public LongSparseArray<Integer> percentages;
    public boolean showPercentages;
    public List<Grape> grapes;

    public GrapeListAdapter(SectionHost sectionHost, FragmentActivity activity, Long p_wineId, Long p_vintageId) {
        super(sectionHost);
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grapes_textview, parent, false);
        return new GrapeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrapeViewHolder grapeHolder = (GrapeViewHolder)holder;
        // Clearing the click first means a recycled row does not keep the previous grape's handler
        // when it becomes the placeholder or holds a null grape.
        grapeHolder.itemView.setOnClickListener(null);
        if (grapes == null || grapes.isEmpty()) {
            grapeHolder.grapesLayout.setVisibility(View.GONE);
            grapeHolder.noGrapesLayout.setVisibility(View.VISIBLE);
        } else {
            grapeHolder.noGrapesLayout.setVisibility(View.GONE);
            grapeHolder.grapesLayout.setVisibility(View.VISIBLE);
            // Hidden on each bind so a recycled row never shows a percentage left from another
            // grape; only the check below makes it visible again.
            grapeHolder.percentageText.setVisibility(View.GONE);
            Grape grape = grapes.get(position);
            if (grape != null) {
                grapeHolder.nameText.setText(grape.getName());
                if (grape.getHas_detailed_info()) {
                    grapeHolder.nameText.setTextColor(grapeHolder.itemView.getResources().getColor(R.color.smoke));
                    grapeHolder.itemView.setOnClickListener(new ClickHandler(grapeHolder, grape, 9));
                } else {
                    grapeHolder.nameText.setTextColor(grapeHolder.itemView.getResources().getColor(R.color.smoke_backdrop));
                    grapeHolder.itemView.setOnClickListener(null);
                }
                // Example: with showPercentages true and percentages holding 40 for this grape's
                // id, the row shows the x_percent string filled with 40; a missing entry or a 0
                // leaves the text hidden.
                if (showPercentages && percentages.get(grape.getId()) != null && percentages.get(grape.getId()) != 0) {
                    grapeHolder.percentageText.setVisibility(View.VISIBLE);
                    grapeHolder.percentageText.setText(activity.getString(R.string.x_percent, percentages.get(grape.getId())));
                }
            }
            // The first row hides its divider and every later row shows it, set on every bind
            // because rows are recycled.
            if (position == 0) {
                grapeHolder.divider.setVisibility(View.GONE);
            } else {
                grapeHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // a single placeholder row is shown when there are no grapes
        if (grapes == null || grapes.isEmpty()) {
            return 1;
        }
        return grapes.size();
    }

    /**
     * Holds both the grape layout and the placeholder layout of one inflated row; binding toggles
     * which of the two is visible.
     */
    public static class GrapeViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView percentageText;
        public final View grapesLayout, noGrapesLayout, divider;

        public GrapeViewHolder(View itemView) {
            super(itemView);
            grapesLayout = itemView.findViewById(R.id.grapes_layout);
            noGrapesLayout = itemView.findViewById(R.id.no_grapes_layout);
            nameText = itemView.findViewById(R.id.grapName_text);
            percentageText = itemView.findViewById(R.id.percentage);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
