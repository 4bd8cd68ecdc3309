package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.squareup.picasso.Picasso;

import app.checkout.PaymentMethodType;
import app.market.handlers.AddToCartRunnable;
import app.market.handlers.ParallaxBitmapCallback;
import soltator.web.app.R;

/**
 * A mixed case ("mixed_case"): its wines one page each over the case background
 * ("mixed_case_background"), whether it ships free, and a button that puts the whole case in the
 * merchant's cart and goes on to the order summary.
 */
public class MixedCaseActivity extends BaseMixedCaseActivity {
    public MixedCase mixedCase;
    public String source;
    public String mixedCaseSource;
    public View shippingInfoView;
    public View freeShippingView;
    /** Picasso keeps its targets weakly: the screen holds the background target. */
    ParallaxBitmapCallback backgroundTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixed_case);
        mixedCase = (MixedCase) getIntent().getSerializableExtra("mixed_case");
        source = getIntent().getStringExtra("source");
        mixedCaseSource = getIntent().getStringExtra("mixed_case_source");
        if (mixedCase == null || mixedCase.contents == null) {
            finish();
            return;
        }
        contentPager = findViewById(R.id.mixed_case_content);
        loadingBar = findViewById(R.id.mixed_case_loading);
        shippingInfoView = findViewById(R.id.mixed_case_shipping_info);
        freeShippingView = findViewById(R.id.mixed_case_free_shipping);
        freeShippingView.setVisibility(mixedCase.qualifyFreeShipping ? View.VISIBLE : View.GONE);
        contentPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("mixed_case", mixedCase);
                arguments.putInt("position", position);
                arguments.putString("source", source != null ? source : mixedCaseSource);
                MixedCaseFragment fragment = new MixedCaseFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return mixedCase.contents.size();
            }
        });
        String background = getIntent().getStringExtra("mixed_case_background");
        if (background != null) {
            backgroundTarget = new ParallaxBitmapCallback(this);
            Picasso.get().load(background).into(backgroundTarget);
        }
        findViewById(R.id.mixed_case_add_to_cart).setOnClickListener(v -> startBackgroundTask(PaymentMethodType.CREDIT_CARD, false));
    }

    /** Adds the case to the cart off the main thread (the loading bar shows meanwhile). */
    public void startBackgroundTask(PaymentMethodType paymentMethodType, boolean googlePay) {
        loadingBar.show();
        new Thread(new AddToCartRunnable(this, googlePay, paymentMethodType)).start();
    }
}
