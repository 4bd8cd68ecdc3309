/*
 * Backs a list of currencies to pick from. Each row shows the currency's display name in the app
 * locale, followed by its code, and the row whose code matches selectedCurrencyCode gets a
 * checkmark at its end. getView either inflates a row or reuses one, keeping its views in a
 * CurrencyViewHolder stored as the row's tag. It then resets both divider margins on every call,
 * so a recycled row does not keep the first or last row's layout. selectedCurrencyCode must be set
 * before rows are drawn, because it is compared without a null check.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.views.ViewUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Currency;

import soltator.web.app.R;

public class CurrencyAdapter extends BaseAdapter {

    public ArrayList<Currency> currencies = new ArrayList<>();
    public Context context;

    /**
     * Side inset of both dividers in pixels, from 15dp at construction; the first row drops it on
     * the top divider and the last row drops it on the bottom one.
     */
    public int dividerMargin;

    /**
     * Bottom padding in pixels, from 1dp, given to the last row.
     */
    public int dividerBottomPadding;

    public String selectedCurrencyCode;

    public CurrencyAdapter(Context context, ArrayList<Currency> currencies) {

        this.context = context;
        this.currencies = currencies;

        dividerBottomPadding = (int) ViewUtils.dipToPixelNew(context, 1);
        dividerMargin = (int) ViewUtils.dipToPixelNew(this.context, 15);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CurrencyViewHolder holder = null;

        // A view without a tag is inflated afresh, because the tag is what carries the cached
        // holder.
        if (convertView == null || convertView.getTag() == null) {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.select_currency_item, null);

            holder = new CurrencyViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.txtCurrencyName);

            holder.divider1 = convertView.findViewById(R.id.divider1);
            holder.divider2 = convertView.findViewById(R.id.divider2);

            holder.layoutParams1 = (LayoutParams)holder.divider1.getLayoutParams();
            holder.layoutParams2 = (LayoutParams)holder.divider2.getLayoutParams();

            convertView.setTag(holder);
        } else {

            holder = (CurrencyViewHolder)convertView.getTag();
        }

        // Margins are reset for every position, since a recycled view may have been the first or
        // last row with zeroed margins. Example: in a list of 5, position 0 has a full-width top
        // divider and position 4 a full-width bottom divider, while positions 1 to 3 are inset on
        // both.
        holder.layoutParams1.setMargins(dividerMargin, 0, dividerMargin, 0);

        holder.layoutParams2.setMargins(dividerMargin, 0, dividerMargin, 0);

        if (position == 0) {

            holder.layoutParams1.setMargins(0, 0, 0, 0);
        }

        if (position == currencies.size() - 1) {

            convertView.setPadding(0, 0, 0, dividerBottomPadding);

            holder.layoutParams2.setMargins(0, 0, 0, 0);
        }

        // The edited params are set back on the dividers so the new margins take part in layout.
        holder.divider1.setLayoutParams(holder.layoutParams1);

        holder.divider2.setLayoutParams(holder.layoutParams2);

        Currency currency = currencies.get(position);

        String currencyCode = currency.getCurrencyCode();
        String currencyName = currency.getDisplayName(CoreApplication.locale);

        // Codes compare ignoring case, so a stored "usd" still checks the USD row.
        if (selectedCurrencyCode.equalsIgnoreCase(currencyCode)) {

            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.icon_checkmark), null);
        } else {

            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        holder.nameText.setText(formatCurrencyLabel(currencyName, currencyCode));

        return convertView;
    }

    /**
     * Joins a name and a code, e.g. "Euro" and "EUR" give "Euro (EUR)"; getView passes the display
     * name as the first argument.
     */
    public CharSequence formatCurrencyLabel(String symbol, String code) {
        return symbol + " (" + code + ")";
    }

    public static class CurrencyViewHolder {
        public TextView nameText;

        public View divider1;

        public View divider2;

        public LayoutParams layoutParams1;

        public LayoutParams layoutParams2;
    }
}
