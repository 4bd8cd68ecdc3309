/*
 * Compares an old and a new list of address search results for RecyclerView's DiffUtil. Two
 * entries count as the same item, and as having the same contents, when both their display text
 * and their address type match. DiffUtil reads the two list sizes, then calls the comparison
 * methods with positions into each list.
 */
package app.checkout.listeners;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.checkout.activities.AddressResultsAdapter;
import com.soltator.jsonModels.AddressWSPayload;

import java.util.List;

public class AddressDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    /**
     * The adapter argument is not stored; only the two lists are kept. Both lists must hold
     * AddressWSPayload objects, or the casts in isSameAddress throw.
     */
    public AddressDiffCallback(AddressResultsAdapter adapter, List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public final boolean isSameAddress(int oldPosition, int newPosition) {
        AddressWSPayload oldItem = (AddressWSPayload) this.oldList.get(oldPosition);
        AddressWSPayload newItem = (AddressWSPayload) this.newList.get(newPosition);
        // TextUtils.equals treats two nulls as equal, so two entries that both lack a display text
        // and a type also match.
        return TextUtils.equals(oldItem.display_text, newItem.display_text) && TextUtils.equals(oldItem.address_type, newItem.address_type);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return this.isSameAddress(oldPosition, newPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return this.isSameAddress(oldPosition, newPosition);
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
