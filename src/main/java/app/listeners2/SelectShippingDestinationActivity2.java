package app.listeners2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AnalyticsScreen;
import app.feed.CartManager;
import app.feed.ShipToController;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.views.databinding.ActivitySelectShippingDestinationBinding;
import com.soltator.views.databinding.SelectShippingDestinationRowItemBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shipping-state picker (SelectShippingDestinationActivity): lists the states of the address
 * format of countryCode (only the ARG_STATE_FILTERS ones when given); a tap saves the state on the
 * carts (ClickHandler2 kind 0), then the quantity picker of arg_model opens or the screen closes.
 * Started by ShipToController.startShippingSelectionWithFilters.
 */
public abstract class SelectShippingDestinationActivity2 extends BaseActivity {
    public ActivitySelectShippingDestinationBinding binding;
    public SharedPreferences preferences;
    public String countryCode;
    public String source;
    public AnalyticsScreen fromScreen;
    public boolean fromPill;
    public Long shoppingCartId;
    public QuantityPickerBottomSheetFragment.QuantityPickerArgs model;
    public ArrayList<String> stateFilters;
    /** Started for a result (request 6000): the caller is told the user's state changed. */
    public boolean isRefreshing;
    public List<Map<String, String>> allStates = new ArrayList<>();
    public ShippingDestinationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectShippingDestinationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = CoreApplication.instance.getPreferences();
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("countryCode");
        source = intent.getStringExtra("source");
        fromScreen = (AnalyticsScreen) intent.getSerializableExtra("FROM_SCREEN");
        fromPill = intent.getBooleanExtra("ARG_FROM_PILL", false);
        shoppingCartId = intent.hasExtra("ARG_SHOPPING_CART_ID") ? Long.valueOf(intent.getLongExtra("ARG_SHOPPING_CART_ID", 0L)) : null;
        model = (QuantityPickerBottomSheetFragment.QuantityPickerArgs) intent.getSerializableExtra("arg_model");
        stateFilters = intent.getStringArrayListExtra("ARG_STATE_FILTERS");
        isRefreshing = getCallingActivity() != null;
        adapter = new ShippingDestinationAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        showProgress();
        CartManager.runInBackground(this, countryCode, new CartManager.AddressCallback() {
            @Override
            public void onAddressFormat(AddressFormat addressFormat) {
                runOnUiThread(() -> showStates(addressFormat));
            }

            @Override
            public void onAddressError(String errorCode, String errorMessage) {
                runOnUiThread(() -> hideProgress());
            }
        });
    }

    /** Fills the list with the format's states, keeping only the filtered codes when given. */
    public void showStates(AddressFormat addressFormat) {
        hideProgress();
        Field stateField = addressFormat != null && addressFormat.fields != null ? addressFormat.fields.get("state") : null;
        if (stateField == null || stateField.list == null || stateField.list.entries == null) {
            return;
        }
        List<String> codes = ShipToController.filterStates(stateField, stateFilters);
        allStates = new ArrayList<>();
        for (Map<String, String> state : stateField.list.entries) {
            if (codes == null || codes.containsAll(state.keySet())) {
                allStates.add(state);
            }
        }
        adapter.filteredStates = allStates;
        adapter.notifyDataSetChanged();
    }

    public void showProgress() {
        binding.progressBarContainer.getRoot().setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.progressBarContainer.getRoot().setVisibility(View.GONE);
    }

    /** Opens the quantity picker again with the args it handed over (now with the state). */
    public void showQuantityPicker(QuantityPickerBottomSheetFragment.QuantityPickerArgs args) {
        Intent intent = new Intent(this, QuantityPickerBottomSheetActivity.class);
        intent.putExtra("source_string", args.sourceLabel);
        intent.putExtra("vintage_id", args.vintageId);
        intent.putExtra("bottle_count", args.bottleCount);
        intent.putExtra("user_label", args.userLabel);
        intent.putExtra("show_change", args.showChange);
        if (args.checkoutPrice != null) {
            intent.putExtra("checkout_price", args.checkoutPrice);
        }
        if (args.merchandizingBandViewType != null) {
            intent.putExtra("merchandizing_band_view_type", args.merchandizingBandViewType);
        }
        startActivity(intent);
    }

    /** The rows: state code and name; a tap picks that state (ClickHandler2 kind 0). */
    public class ShippingDestinationAdapter extends RecyclerView.Adapter<ShippingDestinationAdapter.StateViewHolder> {
        public final SelectShippingDestinationActivity2 outer = SelectShippingDestinationActivity2.this;
        public final SelectShippingDestinationActivity2 activity = SelectShippingDestinationActivity2.this;
        public List<Map<String, String>> filteredStates = allStates;

        @NonNull
        @Override
        public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StateViewHolder(SelectShippingDestinationRowItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
            for (Map.Entry<String, String> state : filteredStates.get(position).entrySet()) {
                holder.binding.stateCode.setText(state.getKey());
                holder.binding.stateName.setText(state.getValue());
            }
            holder.binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return filteredStates.size();
        }

        public class StateViewHolder extends RecyclerView.ViewHolder {
            public final SelectShippingDestinationRowItemBinding binding;

            public StateViewHolder(SelectShippingDestinationRowItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setOnClickListener(new ClickHandler2(ShippingDestinationAdapter.this, this, 0));
            }
        }
    }
}
