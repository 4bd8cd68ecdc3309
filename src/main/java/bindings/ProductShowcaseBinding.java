package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import soltator.web.app.R;

/**
 * The views of activity_product_showcase, looked up by ProductShowcaseActivity: the slides, their
 * page dots, the bottom row shown on the sign-in slide and the progress overlay.
 */
public final class ProductShowcaseBinding {
    public final RelativeLayout rootLayout;
    public final ViewPager viewFlipperproductshowcase;
    public final CirclePageIndicator indicator;
    public final RelativeLayout bottomLayout;
    public final TextView txtIHaveAnAccount;
    public final TextView txtTryUsOut;
    public final FrameLayout progressBar;

    public ProductShowcaseBinding(RelativeLayout rootLayout, ViewPager viewFlipperproductshowcase, CirclePageIndicator indicator,
            RelativeLayout bottomLayout, TextView txtIHaveAnAccount, TextView txtTryUsOut, FrameLayout progressBar) {
        this.rootLayout = rootLayout;
        this.viewFlipperproductshowcase = viewFlipperproductshowcase;
        this.indicator = indicator;
        this.bottomLayout = bottomLayout;
        this.txtIHaveAnAccount = txtIHaveAnAccount;
        this.txtTryUsOut = txtTryUsOut;
        this.progressBar = progressBar;
    }

    public View getRoot() {
        return rootLayout;
    }

    public static ProductShowcaseBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_product_showcase, null, false);
        return new ProductShowcaseBinding((RelativeLayout) root, root.findViewById(R.id.showcase_pager), root.findViewById(R.id.showcase_indicator),
                root.findViewById(R.id.showcase_bottom_layout), root.findViewById(R.id.showcase_i_have_an_account),
                root.findViewById(R.id.showcase_try_us_out), root.findViewById(R.id.showcase_progress));
    }
}
