package com.soltator.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Ranks;

import app.listeners2.RankItemClickListener;
import app.network2.SessionManager;
import app.wine.list.RankAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The friends ranking of a user ("arg_user_id", by default the signed-in user), a page of
 * friendsRankings at a time; the navigator rows of the list (item_view_type 1 and 2) step to the
 * previous and the next page, a user row opens that user (RankItemClickListener).
 */
public class RankActivity extends BaseFragmentActivity {

    public static final int PAGE_SIZE = 20;

    public final String logTag = RankActivity.class.getSimpleName();
    public long userId;
    public long currentUserId;
    public ViewFlipper viewFlipper;
    public RankListHolder rankListHolder;
    public final RankNavigator rankNavigator = new RankNavigator();

    public static class RankListHolder {
        public final ListView view;

        public RankListHolder(ListView view) {
            this.view = view;
        }
    }

    public class RankNavigator {
        public int page;

        public void previous() {
            if (page > 0) {
                page--;
                load();
            }
        }

        public void next() {
            page++;
            load();
        }

        /** The flipper shows loading (0), the list (1) or the error page (2). */
        public void load() {
            viewFlipper.setDisplayedChild(0);
            SessionManager.getInstance().getApi().friendsRankings(userId, page, PAGE_SIZE).enqueue(new Callback<Ranks>() {
                @Override
                public void onResponse(Call<Ranks> call, Response<Ranks> response) {
                    Ranks ranks = response.body();
                    if (response.isSuccessful() && ranks != null && ranks.getRankings() != null) {
                        rankListHolder.view.setAdapter(new RankAdapter(RankActivity.this, ranks.getRankings(), currentUserId));
                        viewFlipper.setDisplayedChild(1);
                    } else {
                        viewFlipper.setDisplayedChild(2);
                    }
                }

                @Override
                public void onFailure(Call<Ranks> call, Throwable t) {
                    viewFlipper.setDisplayedChild(2);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank);
        currentUserId = CoreApplication.getUserId();
        userId = getIntent().getLongExtra("arg_user_id", currentUserId);
        viewFlipper = findViewById(R.id.viewFlipper);
        ListView listView = findViewById(R.id.listView);
        rankListHolder = new RankListHolder(listView);
        listView.setOnItemClickListener(new RankItemClickListener(this));
        findViewById(R.id.btnRetry).setOnClickListener(v -> rankNavigator.load());
        rankNavigator.load();
    }
}
