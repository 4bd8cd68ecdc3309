package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.soltator.views.databinding.OfflineScreenBinding;

import soltator.web.app.R;

/**
 * Holds the views of the activity_winery_details layout (WineryDetailsActivity): the winery header,
 * the wine type buttons over the pager, and the offline screen shown while loading fails.
 */
public final class DbHolder {
    public final View rootView;
    public final ViewFlipper viewFlipper;
    public final TextView wineryNameTextView;
    public final ImageView countryIconImageview;
    public final TextView regionCountryTxt;
    public final TextView wineryWineMaker;
    public final TextView wineryWineCount;
    public final TextView avgRating;
    public final TextView totalRating;
    public final Button btnRedWines;
    public final Button btnWhiteWines;
    public final Button btnOtherWines;
    public final Button btnLocationOnMap;
    public final ViewPager pager;
    public final OfflineScreenBinding offlineScreen;
    /** The same offline screen, as the winery load observer names it. */
    public final OfflineScreenBinding errorLayout;

    public DbHolder(View rootView) {
        this.rootView = rootView;
        this.viewFlipper = rootView.findViewById(R.id.viewFlipper);
        this.wineryNameTextView = rootView.findViewById(R.id.wineryNameTextView);
        this.countryIconImageview = rootView.findViewById(R.id.countryIconImageview);
        this.regionCountryTxt = rootView.findViewById(R.id.regionCountryTxt);
        this.wineryWineMaker = rootView.findViewById(R.id.wineryWineMaker);
        this.wineryWineCount = rootView.findViewById(R.id.wineryWineCount);
        this.avgRating = rootView.findViewById(R.id.avgRating);
        this.totalRating = rootView.findViewById(R.id.totalRating);
        this.btnRedWines = rootView.findViewById(R.id.btnRedWines);
        this.btnWhiteWines = rootView.findViewById(R.id.btnWhiteWines);
        this.btnOtherWines = rootView.findViewById(R.id.btnOtherWines);
        this.btnLocationOnMap = rootView.findViewById(R.id.btnLocationOnMap);
        this.pager = rootView.findViewById(R.id.pager);
        this.offlineScreen = OfflineScreenBinding.bind(rootView.findViewById(R.id.offlineScreen));
        this.errorLayout = offlineScreen;
    }

    public View getRoot() {
        return rootView;
    }

    public static DbHolder inflate(LayoutInflater inflater) {
        return new DbHolder(inflater.inflate(R.layout.activity_winery_details, null, false));
    }
}
