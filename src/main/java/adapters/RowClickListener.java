/*
 * Serves two unrelated click cases chosen by kind, each fed by three untyped arguments whose
 * meaning depends on that kind. Kind 0 expects a RegionAdapter, its SubRegionViewHolder and a
 * ViewGroup, and opens region details for the clicked row. Any other kind expects a source string,
 * a Context and a MixedCase; it logs a banner event and opens the mixed case screen. Arguments of
 * the wrong types fail with a ClassCastException only when the click happens.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import analytics.Analytics;
import com.soltator.elbevik.activities.RegionDetailActivity;
import com.soltator.restmanager.jsonModels.MixedCase;

public final class RowClickListener implements View.OnClickListener {

    /**
     * 0: region row click, otherwise: mixed case banner click
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public RowClickListener(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    public final void onClick(View v) {
        switch (kind) {
            case 0:
                final RegionAdapter regionAdapter = (RegionAdapter) this.firstArg;
                final RegionAdapter.SubRegionViewHolder viewHolder = (RegionAdapter.SubRegionViewHolder) this.secondArg;
                final ViewGroup viewGroup = (ViewGroup) this.thirdArg;

                // The position is read when the click happens, not at bind time, so the region
                // matches the row's current place in the adapter.
                RegionAdapter.RegionItem region = regionAdapter.getItem(viewHolder.getAdapterPosition());
                Intent intent = new Intent(viewGroup.getContext(), RegionDetailActivity.class);
                intent.putExtra("object_id", region.wineRegion.wineId);
                viewGroup.getContext().startActivity(intent);
                break;
            default:
                String source = (String) this.firstArg;
                Context context = (Context) this.secondArg;
                MixedCase mixedCase = (MixedCase) this.thirdArg;

                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", source);
                Intent mixedCaseIntent = new Intent();
                // The activity is targeted by a class name string, so the name must match a
                // declared activity or startActivity throws.
                mixedCaseIntent.setClassName(context, "com.soltator.elbevik.activities.MixedCaseActivity");
                mixedCaseIntent.putExtra("mixed_case", mixedCase);
                mixedCaseIntent.putExtra("mixed_case_source", source);
                context.startActivity(mixedCaseIntent);
        }
    }
}
