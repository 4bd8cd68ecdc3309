/*
 * Lists FAQ items in a RecyclerView, showing each item's title resource. Each row gets a kind-0
 * ActionClickListener that opens the FAQ screen. The whole list and the club id are kept so the
 * click can pass them on together with the tapped item.
 */
package app.ixdatix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;

import faq.FaqItem;

import java.util.List;

public class IxdaTixFaqAdapter extends RecyclerView.Adapter<IxdaTixFaqAdapter.FaqViewHolder> {
    public final List<FaqItem> faqs;
    public final long ixdaTixId;

    public IxdaTixFaqAdapter(List<FaqItem> list, long ixdaTixId) {
        this.faqs = list;
        this.ixdaTixId = ixdaTixId;
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(FaqViewHolder faqViewHolder, int position) {
        FaqItem faqItem = faqs.get(position);
        faqViewHolder.faqText.setText(faqItem.titleRes);
        // A new listener is made on each bind, so it carries the item now at this position rather
        // than one from an earlier bind of a recycled holder.
        faqViewHolder.itemView.setOnClickListener(new ActionClickListener(this, faqItem, faqViewHolder, 0));
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FaqViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wine_club_faq, viewGroup, false));
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        public final TextView faqText;

        public FaqViewHolder(View view) {
            super(view);
            faqText = (TextView) view.findViewById(R.id.wine_club_faq_item);
        }
    }
}
