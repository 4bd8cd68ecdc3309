/*
 * Lists report types as rows, each a single text view showing the type's description, inside one
 * section of a sectioned list. The constructor stores the host, the list and the listener.
 * getItemCount counts the list, onCreateViewHolder inflates a row and attaches its click handler
 * once, and onBindViewHolder sets the description for the row's position.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.UGCReportType;
import com.soltator.elbevik.R;

import java.util.List;

import app.listeners2.ClickHandler;
import adapters.ReportTypeList;
import sections.SectionAdapter;
import sections.SectionHost;

public class UgcReportTypeAdapter extends SectionAdapter {
    /**
     * The host is kept here as well as being passed to the SectionAdapter constructor.
     */
    public final SectionHost host;
    public final ReportTypeList.ReportTypeListener listener;
    public final List<UGCReportType> reportTypes;

    public static class UgcReportTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;

        public UgcReportTypeViewHolder(View v) {
            super(v);
            descriptionView = v.findViewById(R.id.value);
        }
    }

    public UgcReportTypeAdapter(SectionHost context, AppCompatActivity activity, List<UGCReportType> reportTypes, ReportTypeList.ReportTypeListener listener) {
        super(context);
        this.host = context;
        this.reportTypes = reportTypes;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder myViewHolder = new UgcReportTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_report_type_item, parent, false));
        // The handler is created once per inflated holder and is given the holder rather than a
        // position, because the holder is reused for other rows.
        myViewHolder.itemView.setOnClickListener(new ClickHandler(this, myViewHolder, 21));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       UgcReportTypeAdapter.UgcReportTypeViewHolder reasonHolder = (UgcReportTypeViewHolder) holder;
        // The position must be inside the list, which holds as long as the list is not changed
        // between getItemCount and binding.
        UGCReportType reportType = reportTypes.get(position);
        reasonHolder.descriptionView.setText(reportType.description);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs against a missing list.
        return reportTypes != null ? reportTypes.size() : 0;
    }
}
