package bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.databinding.DividerBinding;

/**
 * The views of fragment_filter_special, as FilterSpecialFragment finds them.
 */
public final class FilterSpecialBinding {
    public final ConstraintLayout rootView;
    public final DividerBinding divider;
    public final ImageView naturalImage;
    public final SwitchCompat naturalSwitch;
    public final TextView naturalWines;
    public final Barrier wsaBarrier;
    public final ImageView wsaImage;
    public final RecyclerView wsaRecyclerView;
    public final SwitchCompat wsaSwitch;
    public final TextView wsaWinner;

    public FilterSpecialBinding(ConstraintLayout rootView, DividerBinding divider, ImageView naturalImage,
            SwitchCompat naturalSwitch, TextView naturalWines, Barrier wsaBarrier, ImageView wsaImage,
            RecyclerView wsaRecyclerView, SwitchCompat wsaSwitch, TextView wsaWinner) {
        this.rootView = rootView;
        this.divider = divider;
        this.naturalImage = naturalImage;
        this.naturalSwitch = naturalSwitch;
        this.naturalWines = naturalWines;
        this.wsaBarrier = wsaBarrier;
        this.wsaImage = wsaImage;
        this.wsaRecyclerView = wsaRecyclerView;
        this.wsaSwitch = wsaSwitch;
        this.wsaWinner = wsaWinner;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
