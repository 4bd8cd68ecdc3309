/*
 * Builds the log section of a vintage page: one row holding a header and a nested RecyclerView.
 * The nested list is backed by a BandContainer that stacks a LogAdapter of log entries above a
 * ReviewListAdapter of reviews. Callers fill the log through the add...Entry methods, which build
 * LogEntry rows from UserVintage and Vintage data and sometimes from local database queries. Most
 * of these methods insert at index 0, so an entry added later appears higher, while the place and
 * price entries are appended at the end. refresh notifies both bands' hosts after the entries or
 * reviews change.
 */
package app.solbenor;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;
import android.view.LayoutInflater;
import org.greenrobot.greendao.query.WhereCondition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.TextUtils;

import sections.SectionHost;

import app.listeners.ClickHandler;

import app.feed.ProfileUtils;
import app.feed.UserVintageUris;

import app.listeners2.ClickDispatcher;
import app.listeners2.ClickHandler2;

import bands.BandContainer;
import app.wine.list.RowActionClickListener;

import soltator.database.DatabaseHelper;

import pricing.PriceFormatter;

import soltator.web.app.R;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VintageLogSection extends ToggleCountAdapter {
    /**
     * The nested list's adapter; its bands are listed in the order they were added in the
     * constructor.
     */
    public final BandContainer adapter = new BandContainer();
    public final LogAdapter detailSection;
    public final ReviewListAdapter reviewsSection;

    public VintageLogSection(SectionHost host, AppCompatActivity activity, Vintage vintage) {
        super(host);
        detailSection = new LogAdapter(adapter, activity);
        // The log band is added before the reviews band, so log entries show above the reviews.
        adapter.bands.add(detailSection);
        reviewsSection = new ReviewListAdapter(adapter, activity, vintage);
        adapter.bands.add(reviewsSection);
    }

    @Override
    public int getContentItemCount() {
        // Always a single row, the header with its nested list, no matter how many log entries or
        // reviews there are.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // The header is hidden when both bands together have no items; the row itself stays in
        // place.
        viewHolder.headerText.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        HeaderViewHolder holder = new HeaderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.log_entry_v2, parent, false));
        holder.logEntries.setAdapter(adapter);
        // Fixed size is off because the nested list grows and shrinks as entries and reviews
        // change.
        holder.logEntries.setHasFixedSize(false);
        return holder;
    }

    public void addNoneLeftEntry(UserVintage userVintage) {
        // The entry is added only if the user cellared this vintage at some point and no bottles
        // remain; a null userVintage adds nothing.
        if (userVintage != null && userVintage.getCellared_at() != null && userVintage.getCellar_count() == 0) {
            View.OnClickListener listener = new RowActionClickListener(detailSection, userVintage, null, 2);
            List<LogEntry> entries = detailSection.entries;
            String noneLeft = detailSection.context.getString(R.string.none_left_in_you_cellar);
            // The text contains HTML markup: a line break and a grey font tag around the second
            // line.
            String hadBefore = "<font color=\"#a8a5a3\">" + detailSection.context.getString(R.string.you_had_this_before) + "</font>";
            String text = noneLeft + "<br/>" + hadBefore;
            entries.add(0, new LogEntry(6, R.drawable.ic_cellar_front_16dp, text, listener, null, null, null));
        }
    }

    public void addDrinkingWindowEntry(UserVintage userVintage) {
        DrinkingWindow drinkingWindow;
        // A null userVintage is handled like a vintage with no drinking window.
        if (userVintage != null) {
            drinkingWindow = userVintage.getDrinkingWindow();
        } else {
            drinkingWindow = null;
        }
        if (drinkingWindow != null) {
            int startYear = drinkingWindow.getStart_year();
            int endYear = drinkingWindow.getEnd_year();
            // For example, a window of 2020 to 2030 gives the text "2020 - 2030".
            String text = startYear + " - " + endYear;
            DrinkingWindowClickListener listener = new DrinkingWindowClickListener(detailSection, startYear, endYear);
            detailSection.entries.add(0, new LogEntry(11, R.drawable.ic_date_24, text, listener, null, null, null));
        }
    }

    public void addOtherUsersEntry(Vintage vintage, int count) {
        // Counts of 0 or 1 add nothing; with a count of 3, the plural form for 3 is chosen and 3
        // is filled in.
        if (count >= 2) {
            String text = detailSection.context.getResources()
                    .getQuantityString(R.plurals.x_other_user_vintage_in_my_wines, count, Integer.valueOf(count));
            ClickHandler2 listener = new ClickHandler2(detailSection, vintage, 3);
            detailSection.entries.add(0, new LogEntry(7, R.drawable.ic_bottles_16dp, text, listener, null, null, null));
        }
    }

    public void addPersonalNoteEntry(UserVintage userVintage) {
        // The same listener serves both the row click and the edit action button; userVintage must
        // be non-null because its note is read below.
        View.OnClickListener listener =
                v -> editPersonalNote(userVintage);
        detailSection.entries.add(0,
                new LogEntry(4, R.drawable.ic_paperclip_16dp, userVintage.getPersonal_note(), listener,
                Integer.valueOf(R.drawable.ic_edit), Integer.valueOf(R.string.edit), listener));
    }

    /** The add/edit personal note dialog for this user vintage (as from the wine actions). */
    public void editPersonalNote(UserVintage userVintage) {
        androidx.fragment.app.FragmentTransaction ft = detailSection.activity.getSupportFragmentManager().beginTransaction();
        // Any dialog already shown under the same tag is removed in this same transaction, so only
        // one note dialog is kept.
        androidx.fragment.app.Fragment prev = detailSection.activity.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets Back close the dialog;
        // DialogFragment.show with a transaction commits that transaction.
        ft.addToBackStack(null);
        app.dialog.PersonalNoteDialogSupport.newInstance(userVintage.getVintage_id(), userVintage.getLocal_id(), userVintage.getLocal_label_id(), userVintage.getPersonal_note()).show(ft, "AddEditPersonalNoteDialog");
    }

    public void addPlaceEntry(UserVintage userVintage) {
        // userVintage must be non-null; unlike most entries, the place entry is appended at the
        // end.
        Place place = userVintage.getPlace();
        if (place != null) {
            app.listeners2.ClickHandler listener = new app.listeners2.ClickHandler(detailSection, userVintage, 11);
            detailSection.entries.add(new LogEntry(3, R.drawable.ic_location_16dp, place.getName(), listener, null, null, null));
        }
    }

    public void addPriceEntry(UserVintage userVintage) {
        // Uppercasing with Locale.ENGLISH gives the same casing rules on every device locale.
        String time = TextUtils.getTime(userVintage.getCreated_at(), CoreApplication.locale, CoreApplication.appContext);
        app.listeners2.ClickHandler placeListener = new app.listeners2.ClickHandler(detailSection, userVintage, 11);
        ClickHandler priceListener = new ClickHandler(detailSection, userVintage, 6);
        String text;
        View.OnClickListener listener;
        // Text and click action depend on which purchase details are known
        if (userVintage.getLocal_price() == null || userVintage.getLocal_price().getLocal_location() == null
                || android.text.TextUtils.isEmpty(userVintage.getLocal_price().getLocal_location().getName())) {
            // Reached when the price location is missing or has an empty name; the place name is
            // used instead when a place is set.
            if (userVintage.getLocal_price() != null && userVintage.getPlace() != null) {
                text = detailSection.context.getString(R.string.date_location_price_placeholder_for_log_4,
                        time.toUpperCase(Locale.ENGLISH), userVintage.getPlace().getName(),
                        PriceFormatter.formatPrice(userVintage));
                listener = placeListener;
            } else if (userVintage.getPlace() != null) {
                text = detailSection.context.getString(R.string.date_location_price_placeholder_for_log_2,
                        time.toUpperCase(Locale.ENGLISH), userVintage.getPlace().getName());
                listener = placeListener;
            } else if (userVintage.getLocal_price() != null) {
                text = detailSection.context.getString(R.string.date_location_price_placeholder_for_log_3,
                        time.toUpperCase(Locale.ENGLISH), PriceFormatter.formatPrice(userVintage));
                listener = priceListener;
            } else {
                text = detailSection.context.getString(R.string.date_location_price_placeholder_for_log_1,
                        time.toUpperCase(Locale.ENGLISH));
                listener = null;
            }
        } else {
            text = detailSection.context.getString(R.string.date_location_price_placeholder_for_log_4,
                    time.toUpperCase(Locale.ENGLISH), userVintage.getLocal_price().getLocal_location().getName(),
                    PriceFormatter.formatPrice(userVintage));
            listener = priceListener;
        }
        // Appended, so it lands after any place entry added before it.
        detailSection.entries.add(new LogEntry(2, R.drawable.ic_price_16dp, text, listener, null, null, null));
    }

    public void addWishlistEntry(UserVintage userVintage, Vintage vintage) {
        // Only a wishlisted vintage gets this row; the row itself has no click listener, and only
        // the remove action responds.
        if (UserVintageUris.isWishlisted(userVintage, vintage)) {
            ClickDispatcher removeListener = new ClickDispatcher(userVintage, vintage, 8);
            detailSection.entries.add(0,
                    new LogEntry(1, R.drawable.ic_wishlist_16dp, detailSection.context.getString(R.string.wish_listed), null,
                    Integer.valueOf(R.drawable.btn_trash_small), Integer.valueOf(R.string.remove), removeListener));
        }
    }

    public void refresh() {
        // Both bands are notified through their own hosts; call this after any add...Entry,
        // removal or setReviews so the lists redraw.
        detailSection.sectionHost.notifyDataSetChanged();
        reviewsSection.sectionHost.notifyDataSetChanged();
    }

    /**
     * Whatever the names suggest, each of these four methods only calls removeEntry on the log
     * band with a type number: 4 as used by the personal note entry, 3 by place, 2 by price and 1
     * by wishlist.
     */
    public void showSectionFour() {
        detailSection.removeEntry(4);
    }

    public void showSectionThree() {
        detailSection.removeEntry(3);
    }

    public void showSectionTwo() {
        detailSection.removeEntry(2);
    }

    public void showSectionOne() {
        detailSection.removeEntry(1);
    }

    public void setReviews(List<Review> reviews) {
        ReviewListAdapter reviewsSection = this.reviewsSection;
        // Readers that lock the same object never see the list half replaced; if reviews is null,
        // addAll throws after clear, leaving the list empty.
        synchronized (reviewsSection) {
            reviewsSection.reviews.clear();
            reviewsSection.reviews.addAll(reviews);
        }
    }

    public void addCellarHistoryEntry(UserVintage vintage, Vintage localVintage) {
        RowActionClickListener listener = new RowActionClickListener(detailSection, vintage, localVintage, 2);
        // A null localVintage adds nothing, although the listener is still created.
        if (localVintage != null) {
            long id = localVintage.getId();
            QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Matches only the current user's record of this vintage that still has at least one
            // bottle in the cellar.
            WhereCondition condition = UserVintageDao.Properties.Cellar_count.gt(0);
            WhereCondition[] moreConditions = {UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                    UserVintageDao.Properties.Vintage_id.eq(id)};
            userVintageQuery.where(condition, moreConditions);
            userVintageQuery.limit(1);
            UserVintage cellaredVintage = (UserVintage) userVintageQuery.unique();
            String history;
            if (cellaredVintage != null) {
                // The bottles text is built from the current cellar count, while count below comes
                // from the latest history record; the two can differ.
                int cellarCount = cellaredVintage.getCellar_count();
                String bottles = detailSection.context.getResources()
                        .getQuantityString(R.plurals.bottle_plural, cellarCount, Integer.valueOf(cellarCount));
                QueryBuilder cellarQuery = DatabaseHelper.getUserCellarDao2().queryBuilder();
                WhereCondition cellarCondition = UserCellarDao.Properties.Local_cellar_id.eq(id);
                // An empty array because where takes one condition plus an array of further
                // conditions.
                WhereCondition[] noConditions = new WhereCondition[0];
                cellarQuery.where(cellarCondition, noConditions);
                // Most recent cellar history record
                UserCellar cellar = (UserCellar) cellarQuery.orderDesc(UserCellarDao.Properties.Created_at).limit(1).unique();
                if (cellar != null) {
                    int count = cellar.getCount();
                    Date createdAt = cellar.getCreated_at();
                    // Records of any type other than add or consume leave history null, and no
                    // entry is added.
                    if (CellarHistoryType.add.equals(cellar.getType())) {
                        history = detailSection.context.getResources()
                                .getQuantityString(R.plurals.cellar_history_added, count, bottles,
                                Integer.valueOf(count), ProfileUtils.dateFormat.format(createdAt));
                    } else if (CellarHistoryType.consume.equals(cellar.getType())) {
                        history = detailSection.context.getResources()
                                .getQuantityString(R.plurals.cellar_history_drank, count, bottles,
                                Integer.valueOf(count), ProfileUtils.dateFormat.format(createdAt));
                    } else {
                        history = null;
                    }
                } else {
                    history = null;
                }
            } else {
                history = null;
            }
            if (history != null) {
                // Prepended, so it appears above entries that were added earlier with index 0.
                detailSection.entries.add(0, new LogEntry(5, R.drawable.ic_cellar_front_16dp, history, listener, null, null, null));
            }
        }
    }

    /**
     * Holds the header text and the nested log list found in log_entry_v2; both ids must be
     * present in that layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;
        public final RecyclerView logEntries;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.header_text);
            logEntries = (RecyclerView) itemView.findViewById(R.id.log_entries);
        }
    }
}
