package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import soltator.web.app.R;

/**
 * The flavour page of the review screen, opened with the flavour groups of the wine as the review
 * screen hands them over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlavourFragmentTest {

    public static FlavorKeywordAndGroup keyword(String name, int count, FlavorGroup group) {
        FlavorKeyword keyword = new FlavorKeyword();
        keyword.name = name;
        keyword.count = count;
        return new FlavorKeywordAndGroup(keyword, group);
    }

    @Test
    public void reviewFlavoursShowOneRowPerFlavourGroup_itsWordsApart() {
        HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> groups = new HashMap<>();
        groups.put(FlavorGroup.red_fruit, new ArrayList<>(Arrays.asList(
                keyword("cherry", 12, FlavorGroup.red_fruit), keyword("strawberry", 4, FlavorGroup.red_fruit))));
        groups.put(FlavorGroup.black_fruit, new ArrayList<>(Arrays.asList(keyword("plum", 7, FlavorGroup.black_fruit))));
        Bundle arguments = new Bundle();
        arguments.putSerializable("FLAVOUR_GROUPS", groups);
        FlavourFragment fragment = new FlavourFragment();
        fragment.setArguments(arguments);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.flavour_recycler_view);
        // Groups start collapsed: one row each, their keywords hidden until a group is opened.
        assertEquals(2, list.getAdapter().getItemCount());
        // A row's image, name, count and chevron side by side, none over another.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        int end = 0;
        for (int id : new int[] {R.id.flavour_image, R.id.name, R.id.count, R.id.chevron}) {
            View view = row.findViewById(id);
            assertTrue(view.getWidth() > 0 && view.getLeft() >= end);
            end = view.getRight();
        }
    }
}
