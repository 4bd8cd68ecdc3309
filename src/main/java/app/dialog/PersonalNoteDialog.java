package app.dialog;

import android.app.Dialog;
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
import jobqueue.EventPoster;
import app.tracking.AnalyticsTracker;
import app.jobs.EditLabelJob;
import app.jobs.VintageSyncJob;
import analytics.Analytics;
import app.text.EditTexts;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.RemovePersonalNoteWorker;

import soltator.web.app.R;

import java.util.Date;

public class PersonalNoteDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final int REQUEST_CODE;

    private static final int DEFAULT_MAX_LENGTH = 512;                //  Max length (characters) for Personal note

    public EditText noteEditor;
    public TextView charsRemainingView;

    public String personalNote;
    public long labelId;                //  Label scan id
    public Long userVintageId; //  UserVintage local id, if available

    public EventPoster noteSaver;

    public AnalyticsTracker analyticsTracker;

    static {
        REQUEST_CODE = 0;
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
        // Positive saves the note; the trailing dismiss closes the dialog for every button.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            String data = EditTexts.getText(noteEditor);
            UserVintage uv = null;

            // Without a local UserVintage, one is created from the label scan and inserted before
            // the note can be synced.
            if (userVintageId == null) {                                                                 // If no userVintage let's create one!
                LabelScan ls = DatabaseHelper.getLabelScanDao2().load(labelId);
                uv = new UserVintage();
                uv.setUser_id(CoreApplication.getUserId());
                uv.setCreated_at(new Date());
                uv.setLabelScan(ls);
                uv.setPersonal_note(data);
                try {
                    DatabaseHelper.getUserVintageDao2().insert(uv);
                } catch (Exception e) {
                    Analytics.getInstance().recordException(e);
                    dismiss();
                    dismiss();
                    return;
                }

                // Store userVintageId to memory to avoid DB.insert after comment write
                userVintageId = uv.getLocal_id();


                // A QuickCompare for this label that has no UserVintage yet is linked to the new
                // one; one already linked is left unchanged.
                QueryBuilder quickCompareQueryBuilder = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                WhereCondition labelCondition = QuickCompareDao.Properties.Label_id.eq(labelId);
                quickCompareQueryBuilder.where(labelCondition);
                QuickCompare quickCompare = (QuickCompare) quickCompareQueryBuilder.unique();
                if (quickCompare != null && quickCompare.getUserVintage() == null) {
                    quickCompare.setUserVintage(uv);
                    quickCompare.update();
                }
                // The label edit job runs only for a newly created UserVintage.
                noteSaver.addJobInBackground(new EditLabelJob(uv, true, true));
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
            ((TransferListener) getActivity()).onTransferFinished(personalNote, data, userVintageId);
            dismiss();
        }
        dismiss();
    }

    @Override
    /**
     * Create a dialog to let the user view/add/edit a personal note for a wine. The dialog lets the user input text and limits the length to 512 characters.
     * @param b     Bundle used for fragment recreation
     */
    public Dialog onCreateDialog(Bundle b) {
        Analytics tracker = Analytics.getInstance();
        tracker.log("AddEditPersonalNoteDialogFragment");

        // The label id is always read; a missing key yields 0. The UserVintage id stays null
        // unless its key is present.
        personalNote = getArguments().getString("arg_personal_note");
        labelId = getArguments().getLong("arg_label_id");
        if (getArguments().containsKey("arg_uservintage_id"))
            userVintageId = getArguments().getLong("arg_uservintage_id");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_data_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.note);
        builder.setCancelable(false);

        builder.setView(view);
        builder.setPositiveButton(R.string.save_action, this);
        builder.setNegativeButton(R.string.cancel, this);

        noteEditor = (EditText) view.findViewById(R.id.edtComments);
        charsRemainingView = (TextView) view.findViewById(R.id.txtCharectersRemaining);

        // The editor is limited to DEFAULT_MAX_LENGTH characters, and the watcher keeps the
        // remaining count up to date.
        analyticsTracker.setUserId("Android - Wine Page - Add personal note");

        noteEditor.addTextChangedListener(textWatcher);
        InputFilter filterArray[] = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(DEFAULT_MAX_LENGTH);
        noteEditor.setFilters(filterArray);

        if (!TextUtils.isEmpty(personalNote)) {
            noteEditor.setText(personalNote);
            noteEditor.setSelection(noteEditor.getText().length());
            // Example: a 12-character note shows 500 characters left.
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
            // The trimmed text only chooses the branch; the count uses the untrimmed length, so
            // text of only spaces shows the full 512.
            data = data.trim();

            if (data.length() > 0) {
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
