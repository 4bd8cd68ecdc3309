/*
 * Fills one recent-scans row when an observed label scan value arrives. onChanged takes the
 * LabelScan or null, falls back to the first stored scan linked to the user vintage, then shows
 * either winery and wine name with year or a scan status message. Finally it loads the scan image
 * into the thumbnail, or the placeholder when no scan was found. The vintage and view holder are
 * fixed at construction, so each observer serves a single row.
 */
package app.wine.list;

import android.widget.TextView;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.PicassoHelper;

import corrections.CorrectionUtils;

import soltator.database.DatabaseHelper;

import app.feed.ImageUrlHelper;
import app.feed.ImageUriResolver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.launch.VintageRowBinder;

import names.WineNames;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;

public final class ScanObserver implements androidx.lifecycle.Observer {
    public final UserVintage vintage;
    public final RecentScansBand.RecentScansAdapter.ScannedWineViewHolder holder;

    public ScanObserver(final UserVintage vintage,
            final RecentScansBand.RecentScansAdapter.ScannedWineViewHolder holder) {
        this.vintage = vintage;
        this.holder = holder;
    }

    @Override
    public final void onChanged(final Object o) {
        final UserVintage vintage = this.vintage;
        final RecentScansBand.RecentScansAdapter.ScannedWineViewHolder scannedWineViewHolder = this.holder;
        final LabelScan labelScan = (LabelScan)o;
        LabelScan resolvedScan = labelScan;
        // A null value triggers a database lookup of at most one LabelScan whose user_vintage_id
        // equals this vintage's id; without an id nothing is looked up and the scan stays null.
        if (labelScan == null && vintage.getId() != null) {
            final QueryBuilder queryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
            queryBuilder.where(LabelScanDao.Properties.User_vintage_id.eq(vintage.getId()), new WhereCondition[0]);
            queryBuilder.limit(1);
            resolvedScan = (LabelScan)queryBuilder.unique();
        }
        // Names are shown when there is no scan, when the scan is matched, or when the vintage
        // already has a vintage id; only an unmatched scan on a vintage without one shows a status
        // instead.
        if (resolvedScan == null || MatchStatus.Matched.equals(resolvedScan.getMatch_status()) || vintage.getVintage_id() != null) {
            scannedWineViewHolder.wineryName.setText(WineNames.getWineryName(vintage));
            String vintageYear;
            // Without local corrections, or when CorrectionUtils reports them overridden, the year
            // comes from the local vintage; otherwise the corrected year is used. A year that does
            // not parse becomes an empty string.
            if (vintage.getLocal_corrections() == null || CorrectionUtils.isOverridden(vintage)) {
                final Integer parseYear = ImageUriResolver.parseYear(vintage.getLocal_vintage());
                if (parseYear != null) {
                    try {
                        vintageYear = Integer.toString(parseYear);
                    }
                    catch (Exception ex) {
                        vintageYear = "";
                    }
                }
                else {
                    vintageYear = "";
                }
            }
            else {
                vintageYear = vintage.getLocal_corrections().getVintage_year();
            }
            final StringBuilder builder = new StringBuilder();
            String wineName = "";
            if (vintage.getLocal_corrections() == null || CorrectionUtils.isOverridden(vintage)) {
                final Vintage local_vintage = vintage.getLocal_vintage();
                if (local_vintage != null && local_vintage.getLocal_wine() != null) {
                    wineName = local_vintage.getLocal_wine().getName();
                }
            }
            else {
                wineName = vintage.getLocal_corrections().getWine_name();
            }
            // The label is wine name, a space, then year, e.g. "Reserva 2015"; with no year it
            // reads "Reserva " and with no name " 2015".
            builder.append(wineName);
            builder.append(" ");
            builder.append(vintageYear);
            scannedWineViewHolder.wineName.setText(builder.toString());
        }
        else {
            // Winery is cleared so a recycled row does not keep an earlier name.
            scannedWineViewHolder.wineryName.setText(null);
            // A match message title takes precedence; otherwise VintageRowBinder builds a message
            // from the status, with None standing in for a missing status.
            if (resolvedScan.getMatch_message() != null) {
                scannedWineViewHolder.wineName.setText(resolvedScan.getMatch_message().title);
            }
            else {
                final TextView wineName = scannedWineViewHolder.wineName;
                MatchStatus match_status;
                if (resolvedScan.getMatch_status() != null) {
                    match_status = resolvedScan.getMatch_status();
                }
                else {
                    match_status = MatchStatus.None;
                }
                wineName.setText(VintageRowBinder.statusMessage(wineName.getResources(), match_status, resolvedScan).title);
            }
        }
        // The image id is normalised to a URL and loaded with the wine transformation, showing the
        // placeholder until it arrives.
        if (resolvedScan != null) {
            RequestCreator imageRequest = Picasso.get().load(ImageUrlHelper.normalizeUrl(resolvedScan.getImage_id()));
            imageRequest.transform(PicassoHelper.wineTransformation);
            imageRequest.placeholder(R.drawable.thumbnail_placeholder);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(scannedWineViewHolder.wineImage, null);
        }
        else {
            scannedWineViewHolder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }
    }
}
