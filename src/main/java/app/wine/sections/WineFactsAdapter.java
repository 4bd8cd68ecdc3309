/*
 * Builds the wine facts section: fourteen sub-sections, one per kind of fact, are chained into a
 * BandContainer that a nested RecyclerView inside the row shows. updateSections collapses every
 * sub-section, expands the region band from the vintage, and then, for each RowProvider, maps its
 * type through BandTypeResolver to a band and fills that band from vintage, userVintage or
 * wineFacts only when there is something to show. Callers set vintage, userVintage, wineFacts and
 * rowProviders and then call updateSections again. The call from the constructor sees them all
 * null, so it only collapses the bands.
 */
package app.wine.sections;

import android.view.LayoutInflater;

import static java.lang.Boolean.TRUE;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.explore.WineFactsHelper;
import app.market.binders.GrapesSection;
import app.market.binders.RegionAdapter;
import app.market.binders.StringListSection;
import app.market.binders.StyleAdapter;
import app.solbenor.ToggleCountAdapter;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineFacts;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import bands.BandContainer;
import sections.SectionHost;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.BandTypeResolver;

import soltator.web.app.R;

public class WineFactsAdapter extends ToggleCountAdapter {

    public final FragmentActivity activity;
    /**
     * Filled from the vintage's wine region and independent of rowProviders.
     */
    public RegionAdapter regionSection;

    /**
     * Source of region, style, grapes, the sweetness level and the winemaker.
     */
    public Vintage vintage;

    public StyleAdapter styleSection;
    public GrapesSection grapeSection;
    public StringListSection alcoholSection;
    public StringListSection certificationSection;
    public StringListSection dietarySection;
    public StringListSection allergenSection;
    public StringListSection productionSection;
    public StringListSection closureSection;
    public StringListSection oakSection;
    public StringListSection sweetnessSection;
    public StringListSection aciditySection;
    public StringListSection eanSection;
    public StringListSection winemakerSection;
    /**
     * One container holds all fourteen bands, and every row made by onCreateViewHolder uses it as
     * the nested list's adapter.
     */
    public BandContainer concatAdapter = new BandContainer();
    public UserVintage userVintage;
    /**
     * Source of the measurement and flag facts read by the alcohol through EAN bands.
     */
    public WineFacts wineFacts;

    /**
     * Decides which bands may be filled and the order in which they are processed; a null list
     * stops updateSections right after the region step.
     */
    public List<RowProvider> rowProviders;
    /**
     * Formats measurements with at most two decimals and no trailing zeros, so 13.5f becomes
     * "13.5" and 12.0f becomes "12".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public WineFactsAdapter(FragmentActivity activity, SectionHost host) {
        super(host);
        this.activity = activity;
        regionSection = new RegionAdapter(host);
        styleSection = new StyleAdapter(host);
        grapeSection = new GrapesSection(host);
        alcoholSection = new StringListSection(host);
        certificationSection = new StringListSection(host);
        dietarySection = new StringListSection(host);
        allergenSection = new StringListSection(host);
        productionSection = new StringListSection(host);
        closureSection = new StringListSection(host);
        oakSection = new StringListSection(host);
        sweetnessSection = new StringListSection(host);
        aciditySection = new StringListSection(host);
        eanSection = new StringListSection(host);
        winemakerSection = new StringListSection(host);

        concatAdapter.bands.add(regionSection);
        concatAdapter.bands.add(styleSection);
        concatAdapter.bands.add(grapeSection);
        concatAdapter.bands.add(alcoholSection);
        concatAdapter.bands.add(certificationSection);
        concatAdapter.bands.add(dietarySection);
        concatAdapter.bands.add(allergenSection);
        concatAdapter.bands.add(productionSection);
        concatAdapter.bands.add(closureSection);
        concatAdapter.bands.add(oakSection);
        concatAdapter.bands.add(sweetnessSection);
        concatAdapter.bands.add(aciditySection);
        concatAdapter.bands.add(eanSection);
        concatAdapter.bands.add(winemakerSection);

        // At this point vintage, wineFacts and rowProviders are still null, so this call only
        // collapses the bands.
        updateSections();
    }

    /**
     * Returns null when the vintage or its local wine is absent, and updateSections treats that as
     * having no region.
     */
    public static Region findRegion(Vintage vintage) {
        if (vintage != null && vintage.getLocal_wine() != null) {
            return vintage.getLocal_wine().getLocal_region();
        }
        return null;
    }

    /**
     * Null and exactly zero both count as no value, so a measurement of 0 fails this test just as
     * a missing one does.
     */
    public final boolean isNonZero(Float measurement) {
        return measurement != null && 0.0f != measurement;
    }

    /**
     * Can be called repeatedly; each call rebuilds visibility from the current fields, and a band
     * stays collapsed whenever its source gives no lines. wineFacts must be set before any
     * provider maps to bands 2 to 11, and vintage before bands 9 or 12, because those are read
     * directly.
     */
    public final void updateSections() {
        // Every section is collapsed here, so a fact that later goes missing hides its section.
        regionSection.expanded = false;
        styleSection.expanded = false;
        grapeSection.expanded = false;
        alcoholSection.expanded = false;
        certificationSection.expanded = false;
        dietarySection.expanded = false;
        allergenSection.expanded = false;
        productionSection.expanded = false;
        closureSection.expanded = false;
        oakSection.expanded = false;
        sweetnessSection.expanded = false;
        aciditySection.expanded = false;
        eanSection.expanded = false;
        winemakerSection.expanded = false;

        // The region is shown whenever the vintage has one, even when there are no row providers.
        Region region = findRegion(vintage);
        if (region != null) {
            regionSection.bind(activity, R.string.region, region);
            regionSection.expanded = true;
        }

        if (rowProviders == null) {
            return;
        }

        for (RowProvider rowProvider : rowProviders) {
            int rowType = rowProvider.getType();
            // A type of 0 carries no fact
            if (rowType == 0) {
                continue;
            }
            // Each provider gets a fresh list, so lines never carry over between bands; when two
            // providers map to the same band, the later one's setContent runs last.
            List<String> contentLines = new ArrayList<>();
            WineStyle wineStyle;
            List<Grape> grapes;
            // The provider's raw type is translated to a band number from 0 to 12 here; any other
            // number reaches default and fills nothing.
            switch (BandTypeResolver.getBandType(rowType)) {
                case 0:
                    // Style comes only from the vintage's wine; without a wine or a style, the
                    // band stays collapsed.
                    wineStyle = null;
                    if (vintage != null && vintage.getLocal_wine() != null) {
                        wineStyle = vintage.getLocal_wine().getWineStyle();
                    }
                    if (wineStyle != null) {
                        // The title resource is looked up from the raw provider type, not from the
                        // band number.
                        int titleId = WineFactsHelper.getFactTitleRes(rowType);
                        styleSection.context = activity;
                        styleSection.titleResId = titleId;
                        styleSection.style = wineStyle;
                        styleSection.expand();
                        styleSection.expanded = true;
                    }
                    break;
                case 1:
                    // User corrections win over the vintage, which wins over the wine; for
                    // example, with no corrections and an empty vintage list, the wine's grapes
                    // are shown.
                    grapes = null;
                    boolean fromCorrections = false;
                    if (userVintage != null && userVintage.getLocal_corrections() != null) {
                        List<Grape> userGrapes = userVintage.getLocal_corrections().getGrapeList();
                        if (userGrapes != null && !userGrapes.isEmpty()) {
                            // The correction list is read once to test it, then reset and read
                            // again, and that second read is what gets shown.
                            userVintage.getLocal_corrections().resetGrapeList();
                            grapes = userVintage.getLocal_corrections().getGrapeList();
                            fromCorrections = true;
                        }
                    }

                    // The fallback depends on fromCorrections rather than on grapes, so if the
                    // corrections list is empty after the reset, the vintage and wine lists are
                    // still skipped and the band stays collapsed.
                    if (!fromCorrections && vintage != null) {
                        // As with corrections, each source is reset before its list is read.
                        vintage.resetGrapeList();
                        List<Grape> vintageGrapes = vintage.getGrapeList();
                        if (vintageGrapes != null && !vintageGrapes.isEmpty()) {
                            grapes = vintageGrapes;
                        } else {
                            if (vintage.getLocal_wine() != null) {
                                vintage.getLocal_wine().resetGrapeList();
                                grapes = vintage.getLocal_wine().getGrapeList();
                            }
                        }
                    }

                    if (grapes != null && !grapes.isEmpty()) {
                        grapeSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), grapes);
                        grapeSection.expanded = true;
                    }
                    break;
                case 2:
                    // Shows a percentage when alcohol is present and otherwise the non-alcoholic
                    // label. For example, alcohol 12.5 gives the percent string with "12.5", and
                    // alcohol 0 with non_alcoholic true still gives a percent with "0", because
                    // the null check rather than isNonZero picks the branch.
                    if (isNonZero(wineFacts.getAlcohol()) || TRUE.equals(wineFacts.getNon_alcoholic())) {
                        if (wineFacts.getAlcohol() != null) {
                            contentLines.add(activity.getString(R.string.string_x_percent, decimalFormat.format(wineFacts.getAlcohol())));
                        } else {
                            if (TRUE.equals(wineFacts.getNon_alcoholic())) {
                                contentLines.add(activity.getString(R.string.wine_facts_non_alcoholic));
                            }
                        }
                        if (!contentLines.isEmpty()) {
                            alcoholSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            alcoholSection.expanded = true;
                        }
                    }
                    break;
                case 3:
                    // Organic is listed before biodynamic, whichever flag triggered the band; null
                    // flags count as false because TRUE.equals is used.
                    if (TRUE.equals(wineFacts.getCertified_biodynamic()) ||
                            TRUE.equals(wineFacts.getCertified_organic())) {
                        if (TRUE.equals(wineFacts.getCertified_organic())) {
                            contentLines.add(activity.getString(R.string.wine_facts_organic));
                        }
                        if (TRUE.equals(wineFacts.getCertified_biodynamic())) {
                            contentLines.add(activity.getString(R.string.wine_facts_biodynamic));
                        }
                        if (!contentLines.isEmpty()) {
                            certificationSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            certificationSection.expanded = true;
                        }
                    }
                    break;
                // Each true flag is listed in the fixed order vegan, kosher, mevushal.
                case 4:
                    if (TRUE.equals(wineFacts.getVegan_friendly()) ||
                            TRUE.equals(wineFacts.getKosher()) ||
                            TRUE.equals(wineFacts.getMevushal())) {
                        if (TRUE.equals(wineFacts.getVegan_friendly())) {
                            contentLines.add(activity.getString(R.string.wine_facts_vegan));
                        }
                        if (TRUE.equals(wineFacts.getKosher())) {
                            contentLines.add(activity.getString(R.string.wine_facts_kosher));
                        }
                        if (TRUE.equals(wineFacts.getMevushal())) {
                            contentLines.add(activity.getString(R.string.wine_facts_mevushal));
                        }
                        if (!contentLines.isEmpty()) {
                            dietarySection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            dietarySection.expanded = true;
                        }
                    }
                    break;
                case 5:
                    // Each true flag is listed in the fixed order milk, egg, sulfites.
                    if (TRUE.equals(wineFacts.getContains_milk_allergens()) ||
                            TRUE.equals(wineFacts.getContains_egg_allergens()) ||
                            TRUE.equals(wineFacts.getContains_added_sulfites())) {

                        if (TRUE.equals(wineFacts.getContains_milk_allergens())) {
                            contentLines.add(activity.getString(R.string.wine_facts_milk));
                        }
                        if (TRUE.equals(wineFacts.getContains_egg_allergens())) {
                            contentLines.add(activity.getString(R.string.wine_facts_egg));
                        }
                        if (TRUE.equals(wineFacts.getContains_added_sulfites())) {
                            contentLines.add(activity.getString(R.string.wine_facts_sulfites));
                        }
                        if (!contentLines.isEmpty()) {
                            allergenSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            allergenSection.expanded = true;
                        }
                    }
                    break;
                case 6:
                    // The bottle count is shown as its plain number; zero or null keeps the band
                    // collapsed.
                    if (wineFacts.getProduction_size_bottles() != null && wineFacts.getProduction_size_bottles() != 0) {
                        contentLines.add(String.valueOf(wineFacts.getProduction_size_bottles()));
                        productionSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                        productionSection.expanded = true;
                    }
                    break;
                case 7:
                    // The closure text is shown as it is; null or empty keeps the band collapsed.
                    if (!TextUtils.isEmpty(wineFacts.getClosure())) {
                        contentLines.add(wineFacts.getClosure());
                        if (!contentLines.isEmpty()) {
                            closureSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            closureSection.expanded = true;
                        }
                    }
                    break;
                case 8:
                    // The oak value is shown as its plain number; zero or null keeps the band
                    // collapsed.
                    if (wineFacts.getOak_aged() != null && wineFacts.getOak_aged() != 0) {
                        contentLines.add(String.valueOf(wineFacts.getOak_aged()));
                        if (!contentLines.isEmpty()) {
                            oakSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            oakSection.expanded = true;
                        }
                    }
                    break;
                case 9:
                    // The wine's sweetness level comes first and on its own is enough to show the
                    // band; free-text sweetness and residual sugar follow it.
                    if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getSweetness_id() != null) {
                        contentLines.add(activity.getString(vintage.getLocal_wine().getSweetness_id().getStringResourceId()));
                    }
                    if (!TextUtils.isEmpty(wineFacts.getSweetness()) ||
                            isNonZero(wineFacts.getResidual_sugar_grams_per_liter())) {
                        // Sugar is formatted whenever it is non-null, so "Dry" with 4.2 gives
                        // "Dry(" plus the measurement string for "4.2" plus ")", and sugar of 0
                        // beside sweetness text still shows a measurement of "0".
                        if (wineFacts.getResidual_sugar_grams_per_liter() != null) {
                            String sugarInGrams = activity.getString(R.string.wine_facts_measurement, decimalFormat.format(wineFacts.getResidual_sugar_grams_per_liter()));
                            if (!TextUtils.isEmpty(wineFacts.getSweetness())) {
                                contentLines.add(wineFacts.getSweetness() + "(" + sugarInGrams + ")");
                            } else {
                                contentLines.add(sugarInGrams);
                            }
                        } else {
                            if (!TextUtils.isEmpty(wineFacts.getSweetness())) {
                                contentLines.add(wineFacts.getSweetness());
                            }
                        }
                    }
                    if (!contentLines.isEmpty()) {
                        sweetnessSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                        sweetnessSection.expanded = true;
                    }
                    break;
                case 10:

                    // pH and acidity are each added when they are non-null, so pH 3.4 with acidity
                    // 0 gives two lines, the second a measurement of "0".
                    if (isNonZero(wineFacts.getPh()) || isNonZero(wineFacts.getAcidity_grams_per_liter())) {
                        if (wineFacts.getPh() != null) {
                            contentLines.add(activity.getString(R.string.wine_facts_ph, decimalFormat.format(wineFacts.getPh())));
                        }
                        if (wineFacts.getAcidity_grams_per_liter() != null) {
                            contentLines.add(activity.getString(R.string.wine_facts_measurement, decimalFormat.format(wineFacts.getAcidity_grams_per_liter())));
                        }

                        if (!contentLines.isEmpty()) {
                            aciditySection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            aciditySection.expanded = true;
                        }
                    }

                    break;
                case 11:
                    // The EAN text is shown unchanged.
                    if (!TextUtils.isEmpty(wineFacts.getEan())) {
                        contentLines.add(wineFacts.getEan());
                        if (!contentLines.isEmpty()) {
                            eanSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            eanSection.expanded = true;
                        }
                    }
                    break;
                case 12:
                    // The winemaker comes from the vintage, not from wineFacts.
                    if (!TextUtils.isEmpty(vintage.getWinemaker())) {
                        contentLines.add(vintage.getWinemaker());
                        if (!contentLines.isEmpty()) {
                            winemakerSection.setContent(activity, WineFactsHelper.getFactTitleRes(rowType), contentLines);
                            winemakerSection.expanded = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // Every row created here shares the one concatAdapter, and nested scrolling is turned off
        // for the inner list.
        WineFactsViewHolder holder = new WineFactsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_facts_binder, parent, false));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(concatAdapter);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing beyond the cast; the inner list's content comes from the bands that
        // updateSections fills.
        WineFactsViewHolder factsViewHolder = (WineFactsViewHolder) holder;

    }

    /**
     * A type of 0 is skipped; any other value goes through BandTypeResolver for the band and
     * WineFactsHelper.getFactTitleRes for the title.
     */
    public interface RowProvider {
        /**
         * Wine facts type
         */
        int getType();
    }

    /**
     * Expects the inflated view to contain a RecyclerView with id recycler_view, which
     * onCreateViewHolder then configures.
     */
    public static class WineFactsViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public WineFactsViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }

    }
}
