package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.views.KenBurnsButton;

import java.util.HashSet;
import java.util.Set;

import analytics.Analytics;
import soltator.web.app.R;

/**
 * The wine club sign-up presentation ("wine_club_id"): its pages in a list, walked through with the
 * Ken Burns button; each page shown is tracked once.
 */
public class IxdaTixPresentationActivity extends BaseActivity {

    /** The views the presentation's listeners reach. */
    public static class Binding {
        public KenBurnsButton kenBurnsButton;
        public RecyclerView recyclerView;
    }

    /** The presentation pages: their titles and the names they are tracked under. */
    public static class Pages {
        final int[] titles = {R.string.ixda_tix_presentation_basics, R.string.ixda_tix_presentation_control};
        final String[] names = {"Get to know the basics", "You’re in control"};

        public int size() {
            return titles.length;
        }

        public String getPageName(int position) {
            return names[position];
        }
    }

    /** One row per page, showing its title. */
    public class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ixda_tix_presentation_page, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(pages.titles[position]);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    public final Binding binding = new Binding();
    public final Pages pages = new Pages();
    public final Set<Integer> trackedPositions = new HashSet<>();
    public PagesAdapter adapter;
    public long clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixda_tix_presentation);
        clubId = getIntent().getLongExtra("wine_club_id", 0L);
        binding.kenBurnsButton = findViewById(R.id.ixda_tix_presentation_ken_burns);
        binding.recyclerView = findViewById(R.id.ixda_tix_presentation_list);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PagesAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    /** Only the pages are tracked; positions outside them are not. */
    public boolean isPositionTrackable(int position) {
        return position >= 0 && position < pages.size();
    }

    /** A position that is no page is scrolled past. */
    public boolean shouldSkipPage(int position) {
        return !isPositionTrackable(position);
    }

    public void trackPosition(int position) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW,
                "Club ID", clubId, "Type", "Signup", "Page", pages.getPageName(position));
    }
}
