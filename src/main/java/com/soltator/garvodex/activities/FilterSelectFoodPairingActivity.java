package com.soltator.garvodex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.Locale;

import app.filter.FoodFilterAdapter;
import filter.binders.FoodAdapter;
import soltator.database.DatabaseHelper;

/**
 * Screen for picking food pairings, which go back to the caller under "selected_food_ids" (the
 * explorer's filter menu starts it with the foods already chosen).
 */
public class FilterSelectFoodPairingActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ArrayList<Food> foods;
    public ArrayList<Long> selectedFoodIds = new ArrayList<>();
    public FoodFilterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_food_pairing_activity);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setHomeButtonEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            support.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        foods = new ArrayList<>(DatabaseHelper.getFoodDao2().queryBuilder().orderAsc(FoodDao.Properties.Name).list());
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected_food_ids")) {
            selectedFoodIds = (ArrayList<Long>) getIntent().getSerializableExtra("selected_food_ids");
        }

        adapter = new FoodFilterAdapter(foods, new FoodAdapter.FoodListener() {
            @Override
            public boolean isSelected(Food food) {
                return selectedFoodIds.contains(food.getId());
            }

            @Override
            public void toggle(Food food) {
                if (selectedFoodIds.contains(food.getId())) {
                    selectedFoodIds.remove(food.getId());
                } else {
                    selectedFoodIds.add(food.getId());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_food_pairing));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ArrayList<Food> filteredFoods = new ArrayList<>();
                for (Food food : foods) {
                    if (s == null || s.isEmpty() || (food.getName() != null
                            && food.getName().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault())))) {
                        filteredFoods.add(food);
                    }
                }
                adapter.foods = filteredFoods;
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            supportFinishAfterTransition();
            return true;
        }
        if (R.id.action_done == item.getItemId()) {
            Intent intent = new Intent();
            intent.putExtra("selected_food_ids", selectedFoodIds);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
