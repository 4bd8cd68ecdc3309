/*
 * Renders one card with a vintage's world and region rankings. When available, it also shows where
 * the vintage stands among the user's own vintages of the same style, or of the same region and
 * wine type. The constructor loads four format strings and picks the ranking items through
 * updateRanking, which also sets countEnabled. On bind, getRankText queries the local database for
 * the user's vintages that match a wine condition, ranks them by average rating and returns an
 * ordinal string. That string is wrapped in colored HTML and shown in the style row, and each bind
 * schedules a SwitchRunnable two seconds later.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.WineRankingStatsCard;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import analytics.Analytics;
import app.feed.ColorUtils;
import sections.SectionHost;
import app.ui.SwitchRunnable;
import app.ui.wine.WineTypeUtils;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import soltator.web.app.R;

public class WineRankingAdapter extends ToggleCountAdapter {

    public static final int DEFAULT_POSITION = 0;
    public final Vintage vintage;
    public final UserVintage userVintage;
    /**
     * Ranking items chosen by updateRanking. Either may stay null, and when both are null
     * countEnabled is false.
     */
    public RankingItem globalRanking;
    public RankingItem regionRanking;
    public final Context context;
    /**
     * Format strings loaded once in the constructor. The nth forms take a ranked ordinal; the best
     * forms are used when getRankText returns exactly "1".
     */
    public final String nthStyleFormat;
    public final String bestStyleFormat;
    public final String nthRegionFormat;
    public final String bestRegionFormat;

    public WineRankingAdapter(SectionHost sectionHost, final Context context, final UserVintage userVintage, Vintage vintage) {
        super(sectionHost);
        this.userVintage = userVintage;
        this.vintage = vintage;
        this.context = context;
        nthStyleFormat = context.getString(R.string.this_is_the_nth_best_style_in_your_history);
        bestStyleFormat = context.getString(R.string.this_is_the_best_style_in_your_history);
        nthRegionFormat = context.getString(R.string.this_is_the_nth_best_wine_type_region_name_in_your_history);
        bestRegionFormat = context.getString(R.string.this_is_the_best_wine_type_region_name_in_your_history);
        // Must run after the field assignments above, because updateRanking writes globalRanking,
        // regionRanking and countEnabled.
        updateRanking(vintage);
    }

    /**
     * Returns the rank of the vintage with the given id among vintages that have a UserVintage row
     * and whose wine matches queryCondition. The top rank comes back as "1", and any other rank as
     * an ordinal such as 2 followed by the nd suffix resource. Returns null when id is null, when
     * no wine or vintage matches, when the id is not found, or when that vintage's average rating
     * is null.
     */
    public final String getRankText(Long id, WhereCondition queryCondition) {
        if (id == null) {
            return null;
        }

        QueryBuilder queryBuilderWines = DatabaseHelper.getWineDao2().queryBuilder().where(queryCondition);

        List listWines = queryBuilderWines.list();
        if (listWines != null) {
            int sizeList = listWines.size();
            // Records the number of matching wines as a custom analytics key before they are used.
            Analytics.getInstance().core.setCustomKey("listWineSize", Integer.toString(sizeList));
            if (sizeList > 0) {
                List<Long> listWineIds = new ArrayList<>(listWines.size());
                for (Wine wine : (List<Wine>) listWines) {
                    listWineIds.add(wine.getId());
                }
                QueryBuilder queryBuilderVintage = DatabaseHelper.getVintageDao2().queryBuilder();
                queryBuilderVintage.join(UserVintage.class, UserVintageDao.Properties.Vintage_id);
                // Only the first 999 wine ids go into the IN clause. The join keeps only vintages
                // that have a UserVintage row.
                queryBuilderVintage.where(VintageDao.Properties.Wine_id.in(listWineIds.subList(0, Math.min(listWineIds.size(), 999))));
                List listVintage = queryBuilderVintage.list();
                if (listVintage != null && listVintage.size() > 0) {
                    List<VintageStatistics> listVintageStats = new ArrayList<>(listVintage.size());
                    int offset = 0;
                    // Statistics are loaded in chunks of at most 999 ids per query
                    while (listVintage.size() > offset) {
                        // The end index is offset plus the smaller of what remains and 999. For
                        // 2100 vintages the chunks are 0 to 999, 999 to 1998 and 1998 to 2100.
                        List subVintage = listVintage.subList(offset, Math.min(listVintage.size() - offset, 999) + offset);
                        offset += 999;
                        {
                            List<Long> listVintageIds = new ArrayList<>(subVintage.size());
                            for (Vintage vintage : (List<Vintage>) subVintage) {
                                listVintageIds.add(vintage.getId());
                            }
                            // Each chunk's statistics come back with the highest average first and
                            // are appended in chunk order.
                            QueryBuilder queryBuilderVintageStats = DatabaseHelper.getDaoSession().getVintageStatisticsDao().queryBuilder().where(VintageStatisticsDao.Properties.Id.in(listVintageIds)).orderDesc(VintageStatisticsDao.Properties.Ratings_average);
                            listVintageStats.addAll(queryBuilderVintageStats.list());
                        }
                    }
                    // Equal ratings share a rank; the rank grows with each new distinct rating
                    long rankPosition = 1L;
                    Integer lastRatingVintageTimes100 = null;
                    Iterator it = listVintageStats.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        VintageStatistics vintageStats = (VintageStatistics) it.next();
                        Float ratingsAverage = vintageStats.getRatings_average();
                        if (ratingsAverage != null) {
                            // Ratings are compared as truncated hundredths, so averages 4.75, 4.75
                            // and 4.5 give 475, 475 and 450, which rank 1, 1 and 2. An entry with
                            // a null average keeps the current rank and leaves the last rating
                            // unchanged.
                            int ratingVintageTimes100 = (int) (ratingsAverage * 100.0f);
                            if (lastRatingVintageTimes100 == null) {
                                lastRatingVintageTimes100 = ratingVintageTimes100;
                            } else if (lastRatingVintageTimes100 != ratingVintageTimes100) {
                                lastRatingVintageTimes100 = ratingVintageTimes100;
                                rankPosition++;
                            }
                        }
                        // The target is matched by statistics id. If its own average is null, null
                        // is returned instead of a rank.
                        if (id.longValue() == vintageStats.getId()) {
                            if (lastRatingVintageTimes100 != null && ratingsAverage != null) {
                                // Rank 1 is returned as the bare "1" so onBindViewHolder can pick
                                // the best-of format.
                                if (rankPosition == 1) {
                                    return Long.toString(rankPosition);
                                } else {
                                    String ending = context.getString(R.string.th);
                                    if (rankPosition == 1) {
                                        ending = rankPosition + context.getString(R.string.st);
                                    } else {
                                        // Numbers ending in 11, 12 or 13 modulo 100 take th;
                                        // otherwise a last digit of 1, 2 or 3 takes st, nd or rd,
                                        // and the rest take th. For example, 22 gets nd, 112 gets
                                        // th and 103 gets rd.
                                        long _1to100 = rankPosition % 100;
                                        if (_1to100 == 11 || _1to100 == 12 || _1to100 == 13) {
                                            ending = rankPosition + context.getString(R.string.th);
                                        } else if (rankPosition != 0) {
                                            long rem = rankPosition % 10;
                                            if (rem == 1) {
                                                ending = rankPosition + context.getString(R.string.st);
                                            } else if (rem == 2) {
                                                ending = rankPosition + context.getString(R.string.nd);
                                            } else if (rem == 3) {
                                                ending = rankPosition + context.getString(R.string.rd);
                                            } else {
                                                ending = rankPosition + context.getString(R.string.th);
                                            }
                                        }
                                    }
                                    return ending;
                                }
                            }
                            return null;
                        }
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns rank divided by total, clamped to between 0.01 and 0.99. Rank 3 of 400 is 0.0075,
     * whose percent rounds up to 1, so the result is 0.01; rank 981 of 1000 rounds up to 99 and
     * becomes 0.99; rank 50 of 100 stays 0.5. Returns -1 when total is zero or less, or when rank
     * exceeds total.
     */
    public final float getRankPercent(RankingItem ranking) {
        float rankPercent = -1.0f;
        long total = ranking.total;
        long rank = ranking.rank;
        if (rank <= total && total > 0) {
            rankPercent = ((float) rank) / ((float) total);
            double rankPercentDouble = rankPercent * 100.0f;
            if (Math.ceil(rankPercentDouble) <= 1.0d) {
                rankPercent = 0.01f;
            } else if (Math.ceil(rankPercentDouble) >= 99.0d) {
                rankPercent = 0.99f;
            }
        }
        return rankPercent;
    }

    /**
     * Puts the formatted rank text in the style row and reveals the row, which onBindViewHolder
     * hides at the start of every bind.
     */
    public final void showRankText(Spanned result, WineRankingViewHolder viewHolder) {
        viewHolder.styleText.setText(result);
        viewHolder.styleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the vintage's own ranking when its local statistics status is NORMAL and its year is
     * not the empty string. Otherwise it falls back to the wine's ranking, if the wine has one.
     * Any exception while reading these objects is logged and leaves the earlier ranking values in
     * place. The method is synchronized on the adapter, so concurrent calls do not interleave
     * their writes.
     */
    public synchronized void updateRanking(Vintage vintage) {
        try {
            if (vintage.getLocal_statistics().getStatus() == StatisticsStatus.NORMAL && !"".equals(vintage.getYear())) {
                globalRanking = vintage.getVintageRanking().getGlobal();
                regionRanking = vintage.getVintageRanking().getRegion();
            } else if (vintage.getLocal_wine().getWineRanking() != null) {
                globalRanking = vintage.getLocal_wine().getWineRanking().getGlobal();
                regionRanking = vintage.getLocal_wine().getWineRanking().getRegion();
            }
        } catch (Exception e) {
            Log.e("t", "Exception", e);
        }
        // countEnabled, inherited from ToggleCountAdapter, is on when at least one ranking exists.
        if (globalRanking == null && regionRanking == null) {
            countEnabled = false;
        } else {
            countEnabled = true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WineRankingViewHolder viewHolder = (WineRankingViewHolder) holder;
        Region region = null;
        WineType wineType = null;
        Wine wine = null;
        // Walks from vintage to wine and then to type, region and style, leaving each null when a
        // link is missing.
        if (vintage == null || vintage.getLocal_wine() == null) {
            wine = null;
        } else {
            wine = vintage.getLocal_wine();
            if (wine != null) {
                wineType = wine.getType_id();
            }
        }
        if (wine != null && wine.getLocal_region() != null) {
            region = wine.getLocal_region();
        }
        WineStyle wineStyle = null;
        if (wine != null && wine.getWineStyle() != null) {
            wineStyle = vintage.getLocal_wine().getWineStyle();
        }
        // Rank cards are shown only for rankings that exist. The region card gets an empty name
        // when the region or its name is missing.
        if (globalRanking != null) {
            viewHolder.statsCard.showWorldRank(true);
        }
        if (regionRanking != null) {
            String regionText = "";
            if (region != null && region.getName() != null) {
                regionText = region.getName();
            }
            viewHolder.statsCard.showRegionRank(true, regionText);
        }
        // Hidden by default so a recycled holder does not keep an earlier rank line; showRankText
        // reveals it again.
        viewHolder.styleContainer.setVisibility(View.GONE);
        if (userVintage != null) {
            // The style comparison wins whenever the wine has a style, and a style without a name
            // shows no rank line. The region comparison is tried only when there is no style, and
            // it needs a region, a known wine type and no local corrections on the user vintage.
            if (wineStyle != null) {
                if (wineStyle.getName() != null) {
                    String rank = getRankText(userVintage.getVintage_id(), WineDao.Properties.Style_id.eq(wineStyle.getId()));
                    if (rank != null) {
                        if (rank.equals("1")) {
                            showRankText(Html.fromHtml(String.format(bestStyleFormat, wrapWithColor(wineStyle.getName()))), viewHolder);
                        } else {
                            showRankText(Html.fromHtml(String.format(nthStyleFormat, wrapWithColor(rank), wrapWithColor(wineStyle.getName()))), viewHolder);
                        }
                    }
                }
            } else if (region != null && wineType != null && wineType != WineType.UNKNOWN && userVintage.getLocal_corrections() == null) {
                String rank = getRankText(userVintage.getVintage_id(), WineDao.Properties.Region_id.eq(region.getId()));
                if (rank != null) {
                    if (rank.equals("1")) {
                        String wineTypeLabel = WineTypeUtils.getWineTypeLabel(wineType, context.getResources());
                        String regionName = "";
                        if (region != null && region.getName() != null) {
                            // The region name gets a leading space inside the colored span and
                            // stays empty when the region has no name.
                            regionName = wrapWithColor(" " + region.getName());
                        }
                        showRankText(Html.fromHtml(String.format(bestRegionFormat, wrapWithColor(wineTypeLabel), regionName)), viewHolder);
                    } else {
                        String wineTypeLabel = WineTypeUtils.getWineTypeLabel(wineType, context.getResources());
                        String regionName = "";
                        if (region != null && region.getName() != null) {
                            regionName = wrapWithColor(" " + region.getName());
                        }
                        showRankText(Html.fromHtml(String.format(nthRegionFormat, wrapWithColor(rank), wrapWithColor(wineTypeLabel), regionName)), viewHolder);
                    }
                }
            }
        }
        // Every bind posts a SwitchRunnable for this holder on the current thread's looper, to run
        // after 2000 milliseconds.
        new Handler().postDelayed(new SwitchRunnable(this, viewHolder, 7), 2000L);
    }

    /**
     * Holds the stats card, the style row container and its text, each looked up once from the
     * wineranking layout.
     */
    public static class WineRankingViewHolder extends RecyclerView.ViewHolder {
        public final WineRankingStatsCard statsCard;
        public final LinearLayout styleContainer;
        public final TextView styleText;

        public WineRankingViewHolder(View view) {
            super(view);
            statsCard = (WineRankingStatsCard) view.findViewById(R.id.wineRankingNewStatsCard);
            styleContainer = (LinearLayout) view.findViewById(R.id.containerStyle);
            styleText = (TextView) view.findViewById(R.id.textViewStyle);
        }
    }

    /**
     * Wraps content in an HTML font tag in the smoke color, given as a hex string, for use inside
     * Html.fromHtml.
     */
    public final String wrapWithColor(String content) {
        return new StringBuilder("<font color=\"").append(ColorUtils.getHexString(context, R.color.smoke)).append("\">").append(content).append("</font>").toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView) {
        // Inflated without attaching, since RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.wineranking, parentView, false);
        return new WineRankingViewHolder(itemView);
    }
}
