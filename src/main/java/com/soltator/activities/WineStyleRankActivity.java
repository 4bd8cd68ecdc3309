/*
 * Shows the signed-in user's rank for one wine style, either among users of a country or among
 * friends, chosen by the "from" intent extra. onCreate fills an own-rank header from the local
 * database, then starts one of two paged network loads. Each response appends rows to countryRanks
 * or friendsRanks, moves a marker row for the user's own position to the end, and refreshes the
 * sectioned list. The view flipper switches to the list when data arrives and to the error page on
 * failure. The retry button reruns the load for the same source and keeps the paging state.
 */
package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import analytics.Analytics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.feed.ProfileUtils;
import app.feed.ImageUriResolver;
import app.listeners2.WineStyleRankItemClickListener;
import app.listeners2.WineStyleRankTouchListener;
import app.wine.list.RankAdapter;
import app.wine.list.SectionedAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.jsonModels.Rank;
import com.soltator.jsonModels.Ranks;
import app.network2.SessionManager;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import org.greenrobot.greendao.query.QueryBuilder;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class WineStyleRankActivity extends BaseFragmentActivity implements View.OnClickListener
{
  public final String             logTag               = WineStyleRankActivity.class.getSimpleName();
  public View                     ownRankView;
  public TextView                 rankView;
  public TextView                 userNameView;
  public TextView                 reviewsView;

  public TextView                 tryAgainView;
  public TextView                 errorMessageView;
  public ImageView                userPhotoView;
  public ImageView                rankImageView;
  public ImageView                userTypeView;

  public Button                   retryButton;
  public ViewFlipper              viewFlipper;
  public ListView                 listView;
  public SectionedAdapter         sectionAdapter;
  public RankAdapter              rankListAdapter;
  /**
   * Rows gathered across all pages, one list per source; each RankAdapter built in the load
   * callbacks wraps the same list object.
   */
  public List<Rank>               countryRanks         = new ArrayList<Rank>();
  public List<Rank>               friendsRanks         = new ArrayList<Rank>();
  /**
   * Marker rows that stand for the user's own position in the list; onCreate gives them
   * item_view_type 1 (country) and 2 (friends) so the adapters can tell them apart from ordinary
   * rows.
   */
  public Rank                     countryOwnRank       = new Rank();
  public Rank                     friendsOwnRank       = new Rank();
  /**
   * Paging state sent with the next request. It starts at offset 0 with limit 4 and is advanced by
   * the load callbacks after each non-empty page.
   */
  public int                      countryOffset        = 0;
  public int                      countryLimit         = 4;
  public int                      friendsOffset        = 0;
  public int                      friendsLimit         = 4;
  public long                     userId;
  public long                     styleId              = 0;
  public String                   countryDescription;
  /**
   * Holds the "from" extra. "country" in any letter case picks the country ranking; anything else,
   * including null, picks the friends ranking.
   */
  public String                   source               = "";
  public int                      ratingCount          = 0;

  /**
   * Flips to the error page (child 2) and picks its text. When NetworkUtils reports a connection,
   * it uses the connectivity title and description strings; otherwise it uses the no-internet
   * pair. It is static and takes the activity, so both load callbacks can call it.
   */
  public static void showErrorState(WineStyleRankActivity wineStyleRankActivity)
  {
    wineStyleRankActivity.viewFlipper.setDisplayedChild(2);
    if (NetworkUtils.isOnline())
    {
      wineStyleRankActivity.errorMessageView.setText(wineStyleRankActivity.getResources().getString(R.string.networkconnectivity_title));
      wineStyleRankActivity.tryAgainView.setText(wineStyleRankActivity.getResources().getString(R.string.networkconnectivity_desc));
    }
    else
    {
      wineStyleRankActivity.errorMessageView.setText(wineStyleRankActivity.getResources().getString(R.string.no_internet_connection));
      wineStyleRankActivity.tryAgainView.setText(wineStyleRankActivity.getResources().getString(R.string.try_again_when_you_are_online));  
    }
  }

  /**
   * Requests one page of friends' rankings with the current offset and limit; Retrofit runs the
   * callback on the main thread. Paging trace: the first call uses offset 0, limit 4. After it the
   * values become offset 3, limit 17, so the second call covers rows 3 to 19. Then the offset
   * jumps to 20 with limit 20, and later to 40, 60 and so on.
   */
  public final void loadFriendsRankings()
  {
    SessionManager.getInstance().getApi().getWineStyleFriendsRankings(userId, styleId, friendsOffset, friendsLimit).enqueue(new Callback<Ranks>()
    {
      @Override
      public void onFailure(Call<Ranks> call, Throwable t)
      {
        // A transport failure shows the error page and leaves offset and limit unchanged, so a
        // retry asks for the same page again.
        showErrorState(WineStyleRankActivity.this);
      }

      @Override
      public void onResponse(Call<Ranks> call, Response<Ranks> response)
      {
        if (response.isSuccessful())
        {
          Ranks friendsRankingsJson = response.body();
          // A null or empty ranking list counts as the end of the data and goes to the else
          // branch.
          if (friendsRankingsJson.getRankings() != null && !friendsRankingsJson.getRankings().isEmpty())
          {
            viewFlipper.setDisplayedChild(1);
            // The marker is taken off first so that, if it is added again below, it comes after
            // the newest rows.
            if (friendsRanks.contains(friendsOwnRank))
            {
              friendsRanks.remove(friendsOwnRank);
            }
            // First page: up to 4 rows are requested but only 3 are kept. If a fourth row comes
            // back, it is dropped and the marker takes its place. Example: 4 rows returned gives
            // rows 0 to 2 plus the marker; 3 rows returned gives no marker.
            if (friendsOffset == 0)
            {
              friendsOffset = friendsOffset + 3;
              friendsLimit = friendsLimit + 13;
              friendsRanks.addAll(friendsRankingsJson.getRankings());
              if (friendsRanks.size() > 3)
              {
                friendsRanks.remove(3);
                friendsRanks.add(friendsOwnRank);
              }
            }
            else
            {
              // Later pages: an offset of 3 becomes 20, and any offset of 20 or more grows by 20.
              // The limit stays at 20 from then on.
              friendsOffset = (friendsOffset >= 20 ? friendsOffset + 20 : 20);
              friendsLimit = 20;
              friendsRanks.addAll(friendsRankingsJson.getRankings());
              // The marker is added again only after a page of 17 or more rows, which is the limit
              // of the second request.
              if (friendsRankingsJson.getRankings().size() >= 17)
              {
                friendsRanks.add(friendsOwnRank);
              }
            }

            // Each non-empty page registers a new RankAdapter over the shared list under the
            // friends header.
            if (!friendsRanks.isEmpty())
            {
              rankListAdapter = new RankAdapter(WineStyleRankActivity.this, friendsRanks, userId);
              SectionedAdapter.SectionHeaderAdapter headerAdapter = sectionAdapter.headerAdapter;
              headerAdapter.headers.add("Yours friends rank");
              headerAdapter.notifyDataSetChanged();
              sectionAdapter.sections.put("Yours friends rank", rankListAdapter);
            }

            sectionAdapter.notifyDataSetChanged();

          }
          else
          {
            // An empty page means there are no more rows, so the marker is removed and the list is
            // redrawn without it. The flipper page is not changed here.
            if (friendsRanks != null && friendsRanks.contains(friendsOwnRank))
            {
              friendsRanks.remove(friendsOwnRank);
            }
            if (sectionAdapter != null)
            {
              sectionAdapter.notifyDataSetChanged();
            }
          }
        }
        else
        {
          // A non-success HTTP status also shows the error page.
          showErrorState(WineStyleRankActivity.this);
        }

      }

    });
  }

  /**
   * Uses the same paging and marker scheme as loadFriendsRankings, applied to countryOffset and
   * countryLimit for the country ranking request.
   */
  public final void loadCountryRankings()
  {
    SessionManager.getInstance().getApi().getUserWineStyleCountryRank(userId, styleId, countryOffset, countryLimit).enqueue(new Callback<Ranks>()
    {
      @Override
      public void onFailure(Call<Ranks> call, Throwable t)
      {
        showErrorState(WineStyleRankActivity.this);
      }

      @Override
      public void onResponse(Call<Ranks> call, Response<Ranks> response)
      {
        if (response.isSuccessful())
        {
          Ranks rankingJson = response.body();
          if (rankingJson.getRankings() != null && !rankingJson.getRankings().isEmpty())
          {
            viewFlipper.setDisplayedChild(1);

            // The description names the section header; a response with rankings but no
            // description gets an empty header.
            countryDescription = rankingJson.getDescription();
            if (countryRanks.contains(countryOwnRank))
            {
              countryRanks.remove(countryOwnRank);
            }
            if (countryOffset == 0)
            {
              countryOffset = countryOffset + 3;
              countryLimit = countryLimit + 13;
              countryRanks.addAll(rankingJson.getRankings());
              if (countryRanks.size() > 3)
              {
                countryRanks.remove(3);
                countryRanks.add(countryOwnRank);
              }
            }
            else
            {
              countryOffset = (countryOffset >= 20 ? countryOffset + 20 : 20);
              countryLimit = 20;
              countryRanks.addAll(rankingJson.getRankings());
              if (rankingJson.getRankings().size() >= 17)
              {
                countryRanks.add(countryOwnRank);
              }
            }

            if (!countryRanks.isEmpty())
            {
              rankListAdapter = new RankAdapter(WineStyleRankActivity.this, countryRanks, userId);
              // The section title is the description upper-cased with the device's default locale.
              sectionAdapter.addSection(countryDescription != null ? countryDescription.toUpperCase() : "", rankListAdapter);
            }

            sectionAdapter.notifyDataSetChanged();
          }
          else
          {
            // An empty page removes the country marker, as in the friends load.
            if (countryRanks != null && countryRanks.contains(countryOwnRank))
            {
              countryRanks.remove(countryOwnRank);
            }
            if (sectionAdapter != null)
            {
              sectionAdapter.notifyDataSetChanged();
            }
          }
        }
        else
        {
          showErrorState(WineStyleRankActivity.this);
        }

      }

    });
  }

  public void onJSONResult(JSONObject response, boolean fromCache)
  {
  }

  /**
   * Always reports RESULT_OK to the caller, then plays the slide-out-to-the-right animation. The
   * home button also ends the screen through here.
   */
  @Override
  public void finish()
  {
    setResult(RESULT_OK);
    super.finish();
    String profileTag = ProfileUtils.TAG;
    overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
  }

  /**
   * Retry does nothing while offline, so the error page stays. When online it resumes from the
   * stored offset and limit for the current source.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.btnRetry)
    {
      if (NetworkUtils.isOnline())
      {
        if ("country".equalsIgnoreCase(source))
        {
          loadCountryRankings();
        }
        else
        {
          loadFriendsRankings();
        }
      }
    }
  }

  /**
   * The section adapter and marker view types are set up before any load starts. The own-rank
   * header is added to the list before listView.setAdapter, which older Android versions require.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Analytics.trackScreen("Android - Profile - Rank");

    setContentView(R.layout.rank);
    userId = CoreApplication.getUserId();
    sectionAdapter = new SectionedAdapter(this);
    sectionAdapter.separatorLayoutRes = R.layout.list_header;
    sectionAdapter.source = "RankActivity";
    countryOwnRank.item_view_type = 1;
    friendsOwnRank.item_view_type = 2;
    // A missing style_id extra gives 0.
    styleId = getIntent().getLongExtra("style_id", 0);
    this.viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
    listView = (ListView) findViewById(R.id.listView);
    retryButton = (Button) findViewById(R.id.btnRetry);
    errorMessageView = (TextView) findViewById(R.id.txtErrorMessage);
    tryAgainView = (TextView) findViewById(R.id.txtTryAgain);

    String styleName = getIntent().getStringExtra("name");

    if (!TextUtils.isEmpty(styleName))
    {
      getSupportActionBar().setTitle(styleName);
    }

    // This may be null; "country".equalsIgnoreCase(null) is false, so a missing extra leads to the
    // friends ranking.
    source = getIntent().getStringExtra("from");

    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    ownRankView = inflater.inflate(R.layout.rankings_own_rank_layout, null);
    ownRankView.setOnTouchListener(new WineStyleRankTouchListener(WineStyleRankActivity.this));
    userPhotoView = (ImageView) ownRankView.findViewById(R.id.imgUserPhoto);
    userPhotoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
    userTypeView = (ImageView) ownRankView.findViewById(R.id.userType_ImageView);
    rankImageView = (ImageView) ownRankView.findViewById(R.id.imgForRank_1);
    userNameView = (TextView) ownRankView.findViewById(R.id.txtUserName);
    reviewsView = (TextView) ownRankView.findViewById(R.id.txtReviews);
    rankView = (TextView) ownRankView.findViewById(R.id.txtRank);
    TextView yourRankView = (TextView) ownRankView.findViewById(R.id.txtYourRank);
    yourRankView.setText(getString(R.string.your_rank));

    // The header starts 1 pixel high, which keeps it practically hidden until a local user row is
    // found below and it is resized to 70 dp.
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 1);
    try
    {
      ownRankView.setLayoutParams(params);
      listView.addHeaderView(ownRankView);
    }
    catch (Exception e)
    {
      Log.e(logTag, "Exception: ", e);
    }

    // Reads the stored UserWineStyle for this user and style. Both a query error and a missing row
    // leave it null, so both ranks stay null.
    UserWineStyle userWineStyle = null;

    try
    {
      QueryBuilder<UserWineStyle> qb = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
      qb.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()), UserWineStyleDao.Properties.Style_id.eq(styleId));
      qb.limit(1);
      userWineStyle = qb.unique();
    }
    catch (Exception e)
    {
      // without a stored style the rank stays empty
    }

    Integer currentRank = null;
    Integer previousRank = null;

    // Takes current and previous rank from the ranking that matches the source; a missing ranking
    // object leaves both null.
    if (userWineStyle != null)
    {
      if ("country".equalsIgnoreCase(source))
      {
        if (userWineStyle.getCountryRanking() != null)
        {
          currentRank = userWineStyle.getCountryRanking().getCurrent_rank();
          previousRank = userWineStyle.getCountryRanking().getPrevious_rank();
        }
      }
      else
      {
        if (userWineStyle.getFriendsRanking() != null)
        {
          currentRank = userWineStyle.getFriendsRanking().getCurrent_rank();
          previousRank = userWineStyle.getFriendsRanking().getPrevious_rank();
        }
      }

    }

    try
    {
      // Groups digits with English commas whatever the device locale, e.g. 1234567 shows as
      // "1,234,567". A null currentRank makes DecimalFormat throw IllegalArgumentException, which
      // the catch turns into an empty rank text.
      DecimalFormat format = new DecimalFormat("###,###,###,###");
      format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
      rankView.setText(format.format(currentRank));
    }
    catch (Exception e)
    {
      rankView.setText("");
      Log.e(logTag, "Exception: ", e);
    }
    try
    {
      // The trend icon is set from the current and previous rank; only NumberFormatException is
      // caught around it.
      ProfileUtils.setTrendIcon(rankImageView, currentRank, previousRank);
    }
    catch (NumberFormatException e)
    {
      Log.e(logTag, "Exception: ", e);
    }
    
    // The header is filled and enlarged only when the user row exists locally; otherwise it is
    // kept 1 pixel high.
    User user = DatabaseHelper.getUserDao2().load(userId);

    if (user != null)
    {
      Context aContext = this.getApplicationContext();
      String profileTag = ProfileUtils.TAG;
      // Converts 70 dp to pixels for the header row height.
      int imageSize = (int)ViewUtils.dipToPixelNew(aContext, 70.0F);   
      params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, imageSize);
      ownRankView.setLayoutParams(params);
      Uri wineImageUri = ImageUriResolver.getImageUri(user.getWineImage()) != null ? ImageUriResolver.getImageUri(user.getWineImage())
          : null;
      // Picasso loads the resolved wine image, fitted and passed through the profile
      // transformation, into the photo view.
      RequestCreator imageRequest = Picasso.get().load(wineImageUri);
      imageRequest.fit();
      imageRequest.transform(PicassoHelper.profileTransformation);
      imageRequest.into(userPhotoView, null);

      userTypeView.setVisibility(View.GONE);
      // A null is_featured counts as not featured. The badge is hidden first, so only a true value
      // shows it.
      Boolean isFeatured = user.getIs_featured();
      if (null != isFeatured && isFeatured)
      {
        userTypeView.setVisibility(View.VISIBLE);
        userTypeView.setBackgroundResource(R.drawable.badge_small_featured);
      }

      userNameView.setText(user.getAlias());
      // For the country or friends source, the second line shows the rating_count extra through
      // the country_ratings format and is left untouched when the count is 0. Any other source,
      // including null, shows the user's ranking description. A null source therefore loads
      // friends rankings but takes this second branch.
      if ("country".equalsIgnoreCase(source) || "friends".equalsIgnoreCase(source))
      {
        ratingCount = getIntent().getIntExtra("rating_count", 0);
        if (0 != ratingCount)
        {
          reviewsView.setText(String.format(getString(R.string.country_ratings), ratingCount));
        }
      }
      else
      {
        if (user.getRanking() != null)
        {
          reviewsView.setText(user.getRanking().description);
        }
      }
    }
    else
    {
      params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 1);
      ownRankView.setLayoutParams(params);
    }

    listView.setAdapter(sectionAdapter);

    retryButton.setOnClickListener(this);

    listView.setOnItemClickListener(new WineStyleRankItemClickListener(this));

    // The first load runs only when online, for the same source choice as retry.
    if (NetworkUtils.isOnline())
    {
      if ("country".equalsIgnoreCase(source))
      {
        loadCountryRankings();
      }
      else
      {
        loadFriendsRankings();
      }
    }
    else
    {
      // Offline at start goes straight to the error page; the retry button loads once the device
      // is online.
      viewFlipper.setDisplayedChild(2);
    }

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ViewUtils.setActionBarTypeface(WineStyleRankActivity.this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.wine_style_rank, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    if (id == android.R.id.home)
    {
      finish();
      return true;
    }

    if (id == R.id.action_rank)
    {
      // The stored visibility preference is an index into UserVisibility.values(). The default 0
      // means the first constant, and a stored value outside the enum's range would throw.
      UserVisibility visibility = UserVisibility.values()[CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility",
          0)];
      // Opens InfoActivity with the visibility passed as the "privacy" extra, sliding in from the
      // right.
      Intent intent = new Intent(this, InfoActivity.class);
      intent.putExtra("privacy", visibility);
      startActivity(intent);
      overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

}
