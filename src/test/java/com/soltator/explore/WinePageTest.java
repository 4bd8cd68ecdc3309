package com.soltator.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.CoreApplication;
import com.soltator.activities.MyCellarActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import app.solbenor.LogEntry;
import app.solbenor.TasteCharacteristicsSection;
import app.solbenor.VintageDetailsAdapter;
import pricing.PriceFormatter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A wine page opens readable, its rows one under another, and scrolls to its end: the wine's taste, the user's log of it, its reviews; its More sheet holds its rows. */
@RunWith(RobolectricTestRunner.class)
public class WinePageTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void winePage_opensReadable_andScrollsToItsEnd() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup());
        RecyclerView rows = wine.binding.recyclerView;
        // Once the prices and the wine's taste are in: the taste row under the wine's rows.
        AppProcess.await(() -> layOut(rows) && wine.pricesLoaded && wine.tasteSection.getItemCount() == 1);

        // The wine's name, then its buy button, both on the screen.
        VintageDetailsAdapter.ViewHolder top = (VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
        Rect name = bounds(rows, top.wineName);
        Rect buy = bounds(rows, top.buyItemContainer.findViewById(R.id.vc_buy_button));
        assertEquals("Grand Vin 2015", top.wineName.getText().toString());
        assertTrue(top.wineName.isShown() && top.buyItemContainer.findViewById(R.id.vc_buy_button).isShown());
        assertTrue(name.height() > 0 && name.bottom <= buy.top && buy.bottom <= rows.getHeight());

        // Scrolled to its end, the last row is the wine's reviews.
        rows.scrollBy(0, 100000);
        layOut(rows);
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals(wine.sections.bands.size() - 1, wine.sections.bands.indexOf(wine.reviewsSection));
        assertTrue(rows.findViewHolderForAdapterPosition(last).itemView.isShown());
    }

    @Test
    public void scrolled_theBarIsFilled_andTheRowsPassUnderIt() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup());
        AppProcess.await(() -> wine.pricesLoaded);
        wine.binding.recyclerView.scrollBy(0, 300);
        ShadowLooper.idleMainLooper();
        assertEquals(1f, wine.binding.toolbarBackground.getAlpha(), 0.02f);
        assertTrue(AppProcess.bounds(wine.binding.toolbar).bottom <= AppProcess.bounds(wine.binding.recyclerView).top);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the flavour icons drawn as a phone draws them
    public void winePage_tasteShowsTheFlavoursItsReviewsName() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("bea@example.com");
        // Bea reviews the Blanc de Blancs on her phone.
        AppProcess.rate(AppProcess.token("bea@example.com"), 4f, "Dark+cherries,+oak+and+vanilla");
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 7L)).setup());
        RecyclerView rows = wine.binding.recyclerView;
        AppProcess.await(() -> layOut(rows) && wine.tasteSection.getItemCount() == 1);

        // What people talk about (the heading, then each flavour group her note names, with its keywords, the most named first).
        List<String> flavours = new ArrayList<>();
        List<Integer> iconColours = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(i));
            RecyclerView list = row instanceof TasteCharacteristicsSection.TasteViewHolder ? ((TasteCharacteristicsSection.TasteViewHolder) row).flavorList : null;
            if (list != null && list.isShown()) {
                flavours.add(((TextView) ((TasteCharacteristicsSection.TasteViewHolder) row).whatPeopleTalkAbout).getText().toString());
            }
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                flavours.add(((TextView) list.getChildAt(j).findViewById(R.id.group)).getText() + ": " + ((TextView) list.getChildAt(j).findViewById(R.id.keywords)).getText());
                iconColours.add(drawnColour(list.getChildAt(j).findViewById(R.id.image_view)));
            }
        }
        assertEquals("[What people talk about, 2 mentions of Oak notes: Oak, vanilla, 1 mention of Black fruit notes: Dark cherry]", flavours.toString());
        // Each group's icon is drawn in its group's colour, on the white card.
        assertEquals(List.of(wine.getColor(R.color.oak), wine.getColor(R.color.blackfruit)), iconColours);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as a phone measures them
    public void moreSheet_showsItsSixRows_andAddToCellarOpensTheCellar() throws Exception {
        VintageDetailsActivity wine = pageWithItsMoreSheet();
        View sheet = ((DialogFragment) wine.getSupportFragmentManager().findFragmentByTag("WineActions")).getDialog().getWindow().getDecorView();

        // Each row whole on the sheet, under the one before it.
        int above = 0;
        for (int id : new int[] {R.id.add_my_price, R.id.add_personal_note, R.id.add_place, R.id.add_to_cellar, R.id.add_to_my_wines, R.id.add_to_wishlist}) {
            View row = sheet.findViewById(id);
            Rect seen = new Rect();
            assertTrue(sheet.getResources().getResourceEntryName(id), row.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.height() == row.getHeight() && seen.top >= above);
            above = seen.bottom;
        }
        AppProcess.tap(sheet.findViewById(R.id.add_to_cellar));
        assertEquals(MyCellarActivity.class.getName(), shadowOf(wine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreSheet_addPersonalNote_savedToTheWineAndShownInItsLog() throws Exception {
        VintageDetailsActivity wine = pageWithItsMoreSheet();
        ((DialogFragment) wine.getSupportFragmentManager().findFragmentByTag("WineActions")).getDialog().findViewById(R.id.add_personal_note).performClick();
        AppProcess.await(() -> wine.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog") != null);
        AlertDialog note = (AlertDialog) ((DialogFragment) wine.getSupportFragmentManager().findFragmentByTag("AddEditPersonalNoteDialog")).getDialog();
        ((EditText) note.findViewById(R.id.edtComments)).setText("Great with lamb");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppProcess.await(() -> wine.userVintage != null);
        assertEquals("Great with lamb", wine.userVintage.getPersonal_note());
        assertTrue(wine.logSection.detailSection.entries.stream().anyMatch(entry -> "Great with lamb".equals(entry.text)));
    }

    @Test
    public void winePage_pricePaidAtAShopSavedWithoutName_loggedWithItsPrice() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // Ann has looked at the Grand Vin 2015 before, so it is stored.
        VintageDetailsActivity seen = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup());
        AppProcess.await(() -> seen.logSection != null);
        // Her Grand Vin 2015, with the price she paid at a shop saved without a name, and no place set.
        DatabaseHelper.getPlaceDao2().insert(new Place(500L, null, "", false, null, null, null, null, null, null, null, null));
        DatabaseHelper.getPriceDao2().insert(new Price(600L, 25.0, Currency.getInstance("EUR"), 1, null, 500L, null, null, new Date()));
        UserVintage userVintage = logged(1L);
        userVintage.setPrice_id(600L);
        DatabaseHelper.getUserVintageDao2().update(userVintage);
        long localId = userVintage.getLocal_id();

        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class,
                new Intent().putExtra("VINTAGE_ID", 1L).putExtra("LOCAL_USER_VINTAGE_ID", localId)).setup());

        // Her log shows the price alone.
        String price = PriceFormatter.formatPrice(wine.userVintage);
        assertTrue(wine.logSection.detailSection.entries.stream().anyMatch(entry -> entry.text.endsWith(" for " + price)));
    }

    @Test
    public void log_theOneOtherVintageLogged_itsEntryOpensThatVintage() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        // Ann logged the Grand Vin 2015 and 2018; its 2015 page offers her other vintage.
        Vintage vintage2018 = new Vintage();
        vintage2018.setId(2L);
        vintage2018.setWine_id(1L);
        vintage2018.setYear("2018");
        DatabaseHelper.getVintageDao2().insertOrReplace(vintage2018);
        UserVintage logged2018 = logged(2L);
        logged(1L);
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup());
        LogEntry[] other = new LogEntry[1];
        AppProcess.await(() -> wine.logSection != null && (other[0] = wine.logSection.detailSection.entries.stream().filter(entry -> entry.type == 9).findFirst().orElse(null)) != null);

        other[0].clickListener.onClick(wine.binding.recyclerView);
        assertEquals(logged2018.getLocal_id().longValue(), shadowOf(wine).getNextStartedActivity().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
    }

    private static UserVintage logged(long vintageId) {
        LabelScan scan = new LabelScan();
        scan.setUser_id(CoreApplication.getUserId());
        DatabaseHelper.getLabelScanDao2().insert(scan);
        UserVintage logged = new UserVintage();
        logged.setLocal_label_id(scan.getLocal_id());
        logged.setUser_id(CoreApplication.getUserId());
        logged.setVintage_id(vintageId);
        logged.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(logged);
        return logged;
    }

    /** A signed-up user's page of the Grand Vin 2015, its More sheet opened by its button. */
    private static VintageDetailsActivity pageWithItsMoreSheet() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup());
        RecyclerView rows = wine.binding.recyclerView;
        AppProcess.await(() -> layOut(rows) && rows.findViewHolderForAdapterPosition(0) != null);
        ((VintageDetailsAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).actionsButton.performClick();
        AppProcess.await(() -> wine.getSupportFragmentManager().findFragmentByTag("WineActions") != null);
        return wine;
    }

    private static boolean layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The colour a view draws at its middle. */
    private static int drawnColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Where a view of a row is in the list. */
    private static Rect bounds(RecyclerView rows, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        rows.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
