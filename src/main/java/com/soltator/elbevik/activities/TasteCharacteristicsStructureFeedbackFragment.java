/*
 * Shows a bottom sheet of sliders, one for each taste-structure dimension that fits the wine's
 * type, and on Done turns the slider values into a structure record that may be queued for
 * sending. onCreate must run first: it copies the vintage id, the optional local user vintage id,
 * the wine type and the two structures out of the arguments. setupDialog then builds the heading
 * from the user's stored wine style, makes one DimensionItem per dimension with its starting value
 * from getDimensionValue, and hands the list to StructureAdapter. The Done button captures that
 * same list, so submitStructure reads whatever values the items hold at that moment.
 */
package com.soltator.elbevik.activities;

import com.soltator.CoreApplication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.elbevik.R;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SubmitTasteCharacteristicsWorker;
import app.dispatch2.ActionRunnable;

public class TasteCharacteristicsStructureFeedbackFragment extends BottomSheetDialogFragment {

    /**
     * Starting value when neither the user's structure nor the wine's structure gives one. On the
     * slider it becomes progress 200 (3 * 100 - 100).
     */
    private static final float DEFAULT_VALUE = 3;

    public StructureFeedbackListener feedbackListener;
    public long vintageId;
    /**
     * Boxed so that null can mean the argument was absent. While it stays null, Done saves the
     * values only into userStructure and queues nothing.
     */
    public Long localUserVintageId;
    public boolean openedAfterAddingReview;
    public WineType wineType;
    /**
     * The wine's general structure, used as the fallback behind userStructure. Both come from the
     * arguments, and either may be null.
     */
    public TasteCharacteristics.Structure structure;
    /**
     * The user's own structure. Its values win over those of structure, and submitStructure
     * replaces it with the submitted values.
     */
    public TasteCharacteristics.Structure userStructure;
    public RecyclerView recyclerView;

    public interface StructureFeedbackListener {
    }

    /**
     * Picks the starting value for one dimension in three steps: the user's value, then the wine's
     * value, then DEFAULT_VALUE, checking each object and field for null. For example, with no
     * user acidity and a wine acidity of 2.4, ACIDITY gives 2.4.
     */
    public final float getDimensionValue(StructureDimension dimension) {
        switch (dimension) {
            case INTENSITY:
                if (userStructure != null && userStructure.intensity != null) {
                    return userStructure.intensity;
                } else if (structure != null && structure.intensity != null) {
                    return structure.intensity;
                } else {
                    return DEFAULT_VALUE;
                }
            case TANNIN:
                if (userStructure != null && userStructure.tannin != null) {
                    return userStructure.tannin;
                } else if (structure != null && structure.tannin != null) {
                    return structure.tannin;
                } else {
                    return DEFAULT_VALUE;
                }
            case SWEETNESS:
                if (userStructure != null && userStructure.sweetness != null) {
                    return userStructure.sweetness;
                } else if (structure != null && structure.sweetness != null) {
                    return structure.sweetness;
                } else {
                    return DEFAULT_VALUE;
                }
            case ACIDITY:
                if (userStructure != null && userStructure.acidity != null) {
                    return userStructure.acidity;
                } else if (structure != null && structure.acidity != null) {
                    return structure.acidity;
                } else {
                    return DEFAULT_VALUE;
                }
            case FIZZINESS:
                if (userStructure != null && userStructure.fizziness != null) {
                    return userStructure.fizziness;
                } else if (structure != null && structure.fizziness != null) {
                    return structure.fizziness;
                } else {
                    return DEFAULT_VALUE;
                }
        }

        // Reached only for a dimension with no case above. Java also needs it because a switch
        // over an enum is not known to cover every constant.
        return DEFAULT_VALUE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);

        // Without arguments there is nothing to show, so the sheet closes before any field is read
        // and the fields keep their defaults.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        // Bundle.getLong gives 0 when the key is absent, so a missing vintage id means id 0 is
        // looked up later.
        vintageId = getArguments().getLong("VINTAGE_ID");
        // The key is checked first because getLong cannot tell an absent key from a stored 0, and
        // only a present key should enable the worker submission.
        if (getArguments().containsKey("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = getArguments().getLong("LOCAL_USER_VINTAGE_ID");
        }
        openedAfterAddingReview = getArguments().getBoolean("ARG_OPENED_AFTER_ADDING_REVIEW", false);
        // A missing wine type leaves no dimensions to show, which makes setupDialog close the
        // sheet.
        wineType = (WineType) getArguments().getSerializable("ARG_WINE_TYPE");
        structure = (TasteCharacteristics.Structure) getArguments().getSerializable("ARG_TASTE_CHARACTERISTICS_STRUCTURE");
        userStructure = (TasteCharacteristics.Structure) getArguments().getSerializable("ARG_USER_TASTE_CHARACTERISTICS_STRUCTURE");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated without a parent because the dialog's setContentView supplies the
        // container.
        View view = View.inflate(getContext(), R.layout.taste_characteristics_structure_feedback, null);
        dialog.setContentView(view);
        // The sheet is found through the dialog's decor view and the Material bottom sheet id. Any
        // failure is swallowed, leaving the sheet draggable but still usable.
        try {
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(getDialog().getWindow().getDecorView().findViewById(com.google.android.material.R.id.design_bottom_sheet));
            // The sheet is not dragged, so the sliders inside it get the drags.
            sheetBehavior.setDraggable(false);

        } catch (Exception ignored) {
        }
        TextView heading = view.findViewById(R.id.heading);
        TextView subHeading = view.findViewById(R.id.sub_heading);
        // The vintage is loaded only to reach the local wine's style id. A null vintage, wine or
        // style id leaves all three names null.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        String levelName = null;
        String regionalName = null;
        String varietalName = null;

        if (vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getStyle_id() != null) {
            // Finds the current user's entry for this style, limited to one row. Its level and
            // style supply the names for the sub-heading.
            UserWineStyle userWineStyle = DatabaseHelper.getUserWineStyleDao2().queryBuilder()
                    .where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getUserId()),
                            UserWineStyleDao.Properties.Style_id.eq(vintage.getLocal_wine().getStyle_id()))
                    .limit(1)
                    .unique();
            if (userWineStyle != null) {
                WineStyleLevel wineStyleLevel = userWineStyle.getWineStyleLevel();
                if (wineStyleLevel != null) {
                    levelName = wineStyleLevel.getName();
                }
                WineStyle wineStyle = userWineStyle.getWineStyle();
                if (wineStyle != null) {
                    regionalName = wineStyle.getRegional_name();
                    varietalName = wineStyle.getVarietal_name();
                }
            }
        }

        // Each branch changes the sub-heading only when every name it needs is known; otherwise
        // the layout's text stays. After a review the text also needs the level name.
        if (openedAfterAddingReview) {
            heading.setText(R.string.help_us_describe_the_taste);

            if (levelName != null && regionalName != null && varietalName != null) {
                subHeading.setText(getString(R.string.as_an_level_of_regional_varietal_we_would_love_your_help_describing_this_wine_to_other_soltator_users, levelName, regionalName, varietalName));
            }
        } else {
            heading.setText(R.string.taste_characteristics);

            if (regionalName != null && varietalName != null) {
                subHeading.setText(getString(R.string.based_on_a_typical_regional_varietal, regionalName, varietalName));
            }
        }

        // The wine type decides which dimensions get a slider and in what order. Red shows
        // intensity, tannin, sweetness and acidity. Sparkling shows intensity, acidity and
        // fizziness. White, rose, fortified and dessert show intensity, sweetness and acidity.
        List<DimensionItem> items = new ArrayList<>();
        if (wineType != null) {
            switch (wineType) {
                case RED:
                    items.add(new DimensionItem(StructureDimension.INTENSITY, getDimensionValue(StructureDimension.INTENSITY)));
                    items.add(new DimensionItem(StructureDimension.TANNIN, getDimensionValue(StructureDimension.TANNIN)));
                    items.add(new DimensionItem(StructureDimension.SWEETNESS, getDimensionValue(StructureDimension.SWEETNESS)));
                    items.add(new DimensionItem(StructureDimension.ACIDITY, getDimensionValue(StructureDimension.ACIDITY)));
                    break;
                case WHITE:
                    items.add(new DimensionItem(StructureDimension.INTENSITY, getDimensionValue(StructureDimension.INTENSITY)));
                    items.add(new DimensionItem(StructureDimension.SWEETNESS, getDimensionValue(StructureDimension.SWEETNESS)));
                    items.add(new DimensionItem(StructureDimension.ACIDITY, getDimensionValue(StructureDimension.ACIDITY)));
                    break;
                case SPARKLING:
                    items.add(new DimensionItem(StructureDimension.INTENSITY, getDimensionValue(StructureDimension.INTENSITY)));
                    items.add(new DimensionItem(StructureDimension.ACIDITY, getDimensionValue(StructureDimension.ACIDITY)));
                    items.add(new DimensionItem(StructureDimension.FIZZINESS, getDimensionValue(StructureDimension.FIZZINESS)));
                    break;
                case ROSE:
                case FORTIFIED:
                case DESSERT:
                    items.add(new DimensionItem(StructureDimension.INTENSITY, getDimensionValue(StructureDimension.INTENSITY)));
                    items.add(new DimensionItem(StructureDimension.SWEETNESS, getDimensionValue(StructureDimension.SWEETNESS)));
                    items.add(new DimensionItem(StructureDimension.ACIDITY, getDimensionValue(StructureDimension.ACIDITY)));
                    break;
                default:
                    break;
            }
        }

        // A null or unlisted wine type leaves the list empty, and a sheet with no sliders is
        // closed instead of shown.
        if (items.isEmpty()) {
            dismiss();
            return;
        }

        recyclerView = view.findViewById(R.id.recycler_view_structure);
        StructureAdapter adapter = new StructureAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);

        // The lambda holds the same list the adapter shows, so Done submits the items' current
        // values.
        view.findViewById(R.id.done).setOnClickListener(v -> submitStructure(items));
    }

    /**
     * Done: the slider values become the user's structure of this wine; with a local user vintage
     * they are sent (SubmitTasteCharacteristicsWorker), then the sheet closes.
     */
    public void submitStructure(List<DimensionItem> items) {
        // Only dimensions present in items are set on body, so a white wine's body carries no
        // tannin or fizziness value.
        TasteCharacteristics.Structure body = new TasteCharacteristics.Structure();
        for (DimensionItem item : items) {
            switch (item.dimension) {
                case INTENSITY:
                    body.intensity = item.value;
                    break;
                case TANNIN:
                    body.tannin = item.value;
                    break;
                case SWEETNESS:
                    body.sweetness = item.value;
                    break;
                case ACIDITY:
                    body.acidity = item.value;
                    break;
                case FIZZINESS:
                    body.fizziness = item.value;
                    break;
            }
        }
        // Stored before queueing so that any later getDimensionValue call on this fragment starts
        // from the submitted values.
        userStructure = body;
        if (localUserVintageId != null) {
            // The body is serialized to bytes and placed in the worker's input Data next to both
            // ids. The keys are plain strings, so whatever reads this Data has to use the same
            // spelling.
            Data data = new Data.Builder()
                    .putLong("vintage id", vintageId)
                    .putLong("local user vintage id", localUserVintageId)
                    .putByteArray("body", ConnectedWorker.serialize(body))
                    .build();
            // With ExistingWorkPolicy.APPEND, WorkManager chains this request after pending work
            // under the same unique name, so repeated submissions run one after another instead of
            // replacing each other.
            ConnectedWorker.enqueueUniqueWork("submit_taste_characteristics", data, SubmitTasteCharacteristicsWorker.class, ExistingWorkPolicy.APPEND);
        }
        dismiss();
    }

    /**
     * One slider row. The dimension is fixed, while the value can change; it starts from
     * getDimensionValue and is what submitStructure reads.
     */
    public class DimensionItem {
        public final StructureDimension dimension;
        public float value;

        public DimensionItem(StructureDimension dimension, float value) {
            this.dimension = dimension;
            this.value = value;
        }
    }

    /**
     * Shows one row per DimensionItem. It keeps the list it is given, so the rows and
     * submitStructure share the same items.
     */
    public class StructureAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<DimensionItem> items;

        public StructureAdapter(Context context, List<DimensionItem> items) {
            this.context = context;
            this.items = items;
        }

        public class StructureViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleText;
            public final TextView subtitleText;
            public final SeekBar seekBar;

            public StructureViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text1);
                subtitleText = itemView.findViewById(R.id.text2);
                seekBar = itemView.findViewById(R.id.seek_bar);
                seekBar.post(new ActionRunnable(this, 14));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated against the parent without being attached, since RecyclerView
            // adds the view itself.
            return new StructureViewHolder(LayoutInflater.from(context).inflate(R.layout.structure_dimension_feedback_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            StructureViewHolder viewHolder = (StructureViewHolder) holder;
            DimensionItem dimensionItem = items.get(position);

            // Each dimension supplies its own title and subtitle string resources.
            viewHolder.titleText.setText(dimensionItem.dimension.getStringResourceId1());
            viewHolder.subtitleText.setText(dimensionItem.dimension.getStringResourceId2());

            // Maps a value to slider progress as value * 100 - 100, so 1 gives 0, 3 gives 200 and
            // 2.5 gives 150. The int cast drops any fraction below a hundredth.
            viewHolder.seekBar.setProgress((int) (dimensionItem.value * 100 - 100));
            // A new listener is set on each bind and given this row's item, so a recycled row is
            // tied to the item it now shows.
            viewHolder.seekBar.setOnSeekBarChangeListener(new TasteSeekBarListener(StructureAdapter.this, dimensionItem));
        }
    }
}
