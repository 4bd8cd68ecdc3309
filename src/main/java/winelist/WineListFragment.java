package winelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PagingScrollHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.feed.AnalyticsScreen;
import app.feed.UserVintageUris;
import app.injection.ApiServiceProvider;
import app.wine.list.UserVintageAdapter;
import locator.ServiceLocator;
import soltator.web.app.R;

/**
 * A user's wines ("arg_user_id", or "arg_user_seo"), a page at a time as the list scrolls: by
 * default the wines the user rated highest. Subclasses load other lists by overriding
 * loadNextPage and getFeedType.
 */
public class WineListFragment extends Fragment implements PagingScrollHelper.Callbacks {
    public static final int PAGE_SIZE = 50;

    public long userId;
    public String userSlug;
    public SoltatorGoRestInterface apiService;
    public AsyncTask loadTask;
    public RecyclerView listView;
    public View emptyStateView;
    public TextView emptyMessageView;
    public View loadingView;
    public UserVintageAdapter adapter;
    public PagingScrollHelper pagingScrollHelper;

    public PagingScrollHelper createPagingScrollHelper(Bundle savedInstanceState) {
        return new PagingScrollHelper(this, savedInstanceState);
    }

    public AnalyticsScreen getFeedType() {
        return CoreApplication.getUserId() == userId ? AnalyticsScreen.MYPROFILE_TOPRATED : AnalyticsScreen.PROFILE_TOPRATED;
    }

    /** The user vintages of one page of this list. */
    public List<UserVintageBackend> fetchPage(long page) throws IOException {
        return apiService.getUserTopRatedVintages(userKey(), page, PAGE_SIZE).execute().body();
    }

    /** What the list's rows say the user did with each wine. */
    public UserVintageUnified.ActionType actionType() {
        return UserVintageUnified.ActionType.WAS_RATED;
    }

    /** What the list says when the user has none of its wines. */
    public int emptyMessage() {
        return R.string.no_rated_wines;
    }

    /** The user's SEO name when known, else the id. */
    public String userKey() {
        return !TextUtils.isEmpty(userSlug) ? userSlug : Long.toString(userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_wine_list, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("arg_user_id");
            userSlug = arguments.getString("arg_user_seo");
        }
        apiService = ServiceLocator.get(CoreApplication.instance, ApiServiceProvider.class).getGoRestInterface();
        listView = view.findViewById(R.id.user_wine_list);
        emptyStateView = view.findViewById(R.id.empty_state);
        emptyMessageView = view.findViewById(R.id.empty_message);
        loadingView = view.findViewById(R.id.loading);
        adapter = new UserVintageAdapter(getActivity(), getFeedType(), userId);
        adapter.parentFragment = this;
        adapter.actionType = actionType();
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        pagingScrollHelper = createPagingScrollHelper(savedInstanceState);
        pagingScrollHelper.setPageSize(PAGE_SIZE);
        listView.addOnScrollListener(pagingScrollHelper);
        loadNextPage(0);
        return view;
    }

    /** Reloads the list from its first page. */
    public void refresh() {
        if (adapter != null && loadTask == null) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
            pagingScrollHelper.reset();
            loadNextPage(0);
        }
    }

    @Override
    public void loadNextPage(final long page) {
        if (loadTask != null) {
            return;
        }
        loadTask = new AsyncTask<Void, Void, List<UserVintageUnifiedBackend>>() {
            @Override
            public List<UserVintageUnifiedBackend> doInBackground(Void... params) {
                try {
                    List<UserVintageBackend> backends = fetchPage(page);
                    List<UserVintageUnifiedBackend> items = new ArrayList<>();
                    if (backends != null) {
                        for (UserVintageBackend backend : backends) {
                            UserVintageUris.saveBackend(backend, userId, false, false);
                            items.add(UserVintageUris.toUnifiedBackend(backend));
                        }
                    }
                    pagingScrollHelper.setAdded(items.size());
                    return items;
                } catch (IOException e) {
                    pagingScrollHelper.setRetry();
                    return null;
                }
            }

            @Override
            public void onPostExecute(List<UserVintageUnifiedBackend> items) {
                if (page == 0 && (items == null || items.isEmpty())) {
                    listView.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(items == null ? R.string.no_internet_connection : emptyMessage());
                } else if (items != null) {
                    adapter.addItems(items);
                }
                loadingView.setVisibility(View.GONE);
                loadTask = null;
            }
        }.execute();
        if (page == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
