/*
 * Builds the five pages of the showcase pager: four picture-and-text slides, then an account slide
 * chosen by tryUsOut. Slide buttons call the static listener that the constructor sets, so every
 * slide calls whichever SlideListener the latest adapter received. Fragments are made once in the
 * constructor, and getItem hands back those same instances by position.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bindings.ProductshowcaseCreateItemBinding;
import bindings.ProductshowcaseViewItemBinding;

import com.soltator.activities.fragments.ContinueAccountSlide;

import java.util.ArrayList;
import java.util.List;


import soltator.web.app.R;

public class ProductShowcaseAdapter extends FragmentPagerAdapter {
    /**
     * Static because the nested slide fragments are static classes with no reference to an
     * adapter; each constructor call overwrites it.
     */
    public static SlideListener listener;
    public List<Fragment> fragments;

    /**
     * Implemented by ProductShowcaseActivity; CreateAccountSlide calls the first two methods and
     * PresentSlide calls next.
     */
    public interface SlideListener {
        void onCreateAccountClicked();

        void onNoAccountClicked();

        void onEmailClicked();

        void onFacebookClicked();

        void next();

        void onGoogleClicked();
    }

    public static class CreateAccountSlide extends Fragment {
        public static final int START_VALUE = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ProductshowcaseCreateItemBinding binding = ProductshowcaseCreateItemBinding.inflate(inflater, container, false);
            binding.createFreeAccount.setOnClickListener(v -> listener.onCreateAccountClicked());
            binding.continueWithoutAccount.setOnClickListener(v -> listener.onNoAccountClicked());
            return binding.getRoot();
        }
    }

    public static class PresentSlide extends Fragment {
        public static final int START_VALUE = 0;

        /**
         * Image and text are resource ids kept in the arguments Bundle, which the FragmentManager
         * keeps when it recreates the fragment, so onCreateView reads them from there.
         */
        public static PresentSlide newInstance(int image, int text, int pageNumber) {
            Bundle arguements = new Bundle();
            arguements.putInt("image", image);
            arguements.putInt("text", text);
            arguements.putInt("page_number", pageNumber);
            PresentSlide ps = new PresentSlide();
            ps.setArguments(arguements);
            return ps;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ProductshowcaseViewItemBinding binding = ProductshowcaseViewItemBinding.inflate(inflater, container, false);
            // setText with an int takes it as a string resource id.
            binding.description.setText(getArguments().getInt("text"));
            binding.image.setImageResource(getArguments().getInt("image"));
            binding.next.setOnClickListener(v -> listener.next());
            return binding.getRoot();
        }
    }

    /**
     * The second super argument, 1, keeps only the current page resumed.
     */
    public ProductShowcaseAdapter(FragmentManager fm, boolean tryUsOut, SlideListener l) {
        super(fm, 1);
        this.fragments = new ArrayList<>(5);
        listener = l;
        // Insertion order is page order, positions 0 to 3; the account slide added below lands at
        // position 4, the page the activity treats as the account page.
        this.fragments.add(PresentSlide.newInstance(R.drawable.wine_shelf_ratings, R.string.get_honest_wine_ratings, 1));
        this.fragments.add(PresentSlide.newInstance(R.drawable.wine_shelf_buying_from_phone, R.string.shop_the_worlds_largest, 2));
        this.fragments.add(PresentSlide.newInstance(R.drawable.wine_shelf_supermarket_scan, R.string.scan_any_bottle, 3));
        this.fragments.add(PresentSlide.newInstance(R.drawable.wine_shelf_list_scan, R.string.scan_a_restaurant_wine_list, 4));
        // True gives the create-account and continue-without-account buttons; false gives
        // ContinueAccountSlide instead.
        if (tryUsOut) {
            this.fragments.add(new CreateAccountSlide());
        } else {
            this.fragments.add(new ContinueAccountSlide());
        }
    }

    @Override
    public Fragment getItem(int pos) {
        // Returns the prebuilt fragment; a position outside 0 to 4 would throw from the list, but
        // the pager only asks for positions below getCount.
        return this.fragments.get(pos);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
