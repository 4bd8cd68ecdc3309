package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.callbacks.TransferListener;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;
import jobqueue.EventPoster;
import app.tracking.AnalyticsTracker;
import app.jobs.VintageSyncJob;
import analytics.Analytics;
import app.text.EditTexts;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;
import com.soltator.workers.RemovePersonalNoteWorker;

import soltator.web.app.R;

import java.util.Date;

public class PersonalNoteDialogSupport extends DialogFragment implements DialogInterface.OnClickListener {

    private static final int DEFAULT_MAX_LENGTH = 512;                //  Max length (characters) for Personal note

    public EditText noteEditor;
    public TextView charsRemainingView;

    // arguments
    public String personalNote;
    public Long labelId;                //  Local label id, if available
    public Long userVintageId; //  UserVintage local id, if available
    public long vintageId;//	Vintage id

    public TransferListener listener;

    public EventPoster noteSaver;

    public AnalyticsTracker analyticsTracker;

    /**
     * Each argument is stored only when non-null, so onCreateDialog can tell absent ids by a
     * missing key.
     */
    public static AddEditPersonalNoteDialogFragmentSupport newInstance(Long vintageId, Long userVintageId, Long labelId, String personalNote) {
        AddEditPersonalNoteDialogFragmentSupport addEditPersonalNoteDialog = new AddEditPersonalNoteDialogFragmentSupport();

        Bundle args = new Bundle();
        if (vintageId != null) {
            args.putLong("VINTAGE_ID", vintageId);
        }
        if (userVintageId != null) {
            args.putLong("LOCAL_USER_VINTAGE_ID", userVintageId);
        }
        if (labelId != null) {
            args.putLong("local_label_id", labelId);
        }
        args.putString("arg_personal_note", personalNote);
        addEditPersonalNoteDialog.setArguments(args);
        return addEditPersonalNoteDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context must implement TransferListener; otherwise attaching fails with a
            // ClassCastException.
            listener = (TransferListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IPersonalNoteListener");
        }
    }

    @Override
    /**
     * Implementation for an Add/Edit Personal note dialog.
     * This is displayed when a user adds/edits a personal note for a wine.
     *
     * @param dialog        This is the dialog object. Used to identify the instance of the active dialog.
     * @param whichButton   If this was a button click, then this is the index of the button in the dialogs buttons. (Positive, neutral, negative)
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            String data = EditTexts.getText(noteEditor);
            UserVintage uv = null;

            // A new UserVintage takes its local label id from the given label, or else from the
            // loaded vintage.
            if (userVintageId == null) {                                                                 // If no userVintage let's create one!
                uv = new UserVintage();
                uv.setUser_id(CoreApplication.getUserId());
                uv.setCreated_at(new Date());

                // The vintage lookup is used only when labelId is null.
                uv.setLocal_label_id((labelId != null ? LabelScanHelper.load(labelId) : LabelScanHelper.createForVintage(DatabaseHelper.getVintageDao2().load(vintageId)))
                        .getLocal_id());
                uv.setVintage_id(vintageId);
                uv.setPersonal_note(data);

                //  Carry over the wishlist date of an existing wishlisted userVintage of this vintage
                Property userIdProperty = UserVintageDao.Properties.User_id;
                QueryBuilder q = DatabaseHelper.getUserVintageDao2().queryBuilder();
                q.where(userIdProperty.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Vintage_id.eq(vintageId), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                // The count is checked first, so unique is called only when a match exists.
                if (q.count() > 0L) {
                    q.limit(1);
                    UserVintage existingWishlisted = (UserVintage) q.unique();
                    uv.setWishlisted_at(existingWishlisted.getWishlisted_at());
                }
                //  Carry over the cellar count of the userVintage of this vintage with the highest cellar count
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder.where(userIdProperty.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Vintage_id.eq(vintageId), UserVintageDao.Properties.Cellar_count.gt(0));
                // Rows are sorted by cellar count descending with a limit of one, so the highest
                // count is copied; none is copied when no row has a count above zero.
                UserVintage uservintage = (UserVintage) queryBuilder.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                if (uservintage != null)
                {
                    uv.setCellar_count(uservintage.getCellar_count());
                }
                // Unlike the insert in PersonalNoteDialog, a failure here is not caught and
                // propagates out of onClick.
                DatabaseHelper.getUserVintageDao2().insert(uv);

                // Store userVintageId to memory to avoid DB.insert after comment write
                userVintageId = uv.getLocal_id();
            } else {
                uv = DatabaseHelper.getUserVintageDao2().load(userVintageId);
                uv.setPersonal_note(data);
                uv.update();
            }

            // A non-empty note is synced; an empty note enqueues removal of the note instead.
            if (!TextUtils.isEmpty(uv.getPersonal_note())) {
                noteSaver.addJobInBackground(new VintageSyncJob(uv));
            } else {
                RemovePersonalNoteWorker.enqueueRemovePersonalNote(uv);
            }

            // The dialog is not dismissed here; closing it depends on the dialog's own button
            // handling.
            listener.onTransferFinished(personalNote, data, userVintageId);
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel is reported to the listener with the value 0.
            listener.onYes(0);
        }
    }

    @Override
    /**
     * Create a dialog to let the user view/add/edit a personal note for a wine. The dialog lets the user input text and limits the length to 512 characters.
     * @param b     Bundle used for fragment recreation
     */
    public Dialog onCreateDialog(Bundle b) {
        Analytics tracker = Analytics.getInstance();
        tracker.log("AddEditPersonalNoteDialogFragmentSupport");

        personalNote = getArguments().getString("arg_personal_note");
        if (getArguments().containsKey("LOCAL_USER_VINTAGE_ID"))
            userVintageId = getArguments().getLong("LOCAL_USER_VINTAGE_ID");
        // A missing vintage id yields 0, so a new UserVintage would then use vintage 0.
        vintageId = getArguments().getLong("VINTAGE_ID");
        if (getArguments().containsKey("local_label_id"))
            labelId = getArguments().getLong("local_label_id");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_data_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.note);
        builder.setCancelable(false);

        builder.setView(view);
        builder.setPositiveButton(R.string.save_action, this);
        builder.setNegativeButton(R.string.cancel, this);

        noteEditor = (EditText) view.findViewById(R.id.edtComments);
        charsRemainingView = (TextView) view.findViewById(R.id.txtCharectersRemaining);

        analyticsTracker.setUserId("Android - Wine Page - Add personal note");

        noteEditor.addTextChangedListener(textWatcher);
        InputFilter filterArray[] = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(DEFAULT_MAX_LENGTH);
        noteEditor.setFilters(filterArray);

        if (!TextUtils.isEmpty(personalNote)) {
            noteEditor.setText(personalNote);
            noteEditor.setSelection(noteEditor.getText().length());
            if (personalNote.length() > 0) {
                int charsRemaining = DEFAULT_MAX_LENGTH - personalNote.length();
                charsRemainingView.setText(
                        getResources().getQuantityString(R.plurals.characters_left_plural, charsRemaining, charsRemaining));
            }
        } else {
            charsRemainingView.setText(
                    getResources().getQuantityString(R.plurals.characters_left_plural, DEFAULT_MAX_LENGTH, DEFAULT_MAX_LENGTH));
        }


        return builder.create();
    }

    /**
     * Behaviour for when text is entered into the dialog text box for the personal notes dialog.
     * This updates how many characters the user still has left to use.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String data = noteEditor.getText().toString();
            data = data.trim();

            if (data.length() > 0) {
                // The trimmed text only chooses the branch; the count uses the untrimmed length.
                int charsRemaining = DEFAULT_MAX_LENGTH - s.length();

                charsRemainingView.setText(
                        getResources().getQuantityString(R.plurals.characters_left_plural, charsRemaining,
                                charsRemaining));
            } else {
                charsRemainingView.setText(
                        getResources().getQuantityString(R.plurals.characters_left_plural, DEFAULT_MAX_LENGTH,
                                DEFAULT_MAX_LENGTH));
            }
        }
    };
}
