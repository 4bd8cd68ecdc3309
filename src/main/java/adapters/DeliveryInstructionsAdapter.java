package adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.restmanager.vivinomodels.OptionBackend;

import java.util.List;

import app.checkout.ui.DeliveryInstructionAdapter;
import app.checkout.ui.HeaderAdapter;
import bands.BandContainer;

/**
 * The delivery instructions list of a cart: a title row (with its subtitle), then one row per
 * option; a tap on an option returns it to the caller (DeliveryInstructionAdapter).
 */
public class DeliveryInstructionsAdapter extends BandContainer {
    public final long cartId;

    public DeliveryInstructionsAdapter(AppCompatActivity activity, long cartId, String title, String subtitle, List<OptionBackend> options) {
        this.cartId = cartId;
        bands.add(new HeaderAdapter(this, title, subtitle));
        bands.add(new DeliveryInstructionAdapter(this, activity, options));
    }
}
