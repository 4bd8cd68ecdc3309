/*
 * Edits one text field of the user profile, named by the arg_field argument, with its current
 * value in arg_value. onCreateDialog sets the title and length limit for that field and fills the
 * editor. The text watcher keeps Save's enabled state and the characters-left counter in step with
 * the text. onStart replaces Save's click handling so the dialog stays open on invalid input.
 * saveValue stores bio or website in the preferences, posts a SettingChangedEvent and queues a
 * settings update through UpdateSettingsWorker.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import app.dialog.SettingChangedEvent;

import com.soltator.CoreApplication;
import com.soltator.workers.UpdateSettingsWorker;

import soltator.web.app.R;

import app.dialog.EnterKeyListener;

public class UserDataDialogFragment extends DialogFragment implements DialogInterface.OnClickListener 
{
    public EditText editText; 
    public TextView charactersLeftView;
    /**
     * Limit used by both the input filter and the counter. Only the alias field lowers it, to 50,
     * and that must happen before the filter is built.
     */
    public int maxLength = 85;
    public String value, field;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Analytics.getInstance().log("UserDataDialogFragment");
        field = getArguments().getString("arg_field");
        value = getArguments().getString("arg_value");
    
        View dialogView = View.inflate(getContext(), R.layout.user_data_layout, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        builder.setPositiveButton(R.string.save_action, this);
        builder.setNegativeButton(R.string.cancel, this);

        editText = dialogView.findViewById(R.id.edtComments);
        editText.addTextChangedListener(textWatcher);
        
        charactersLeftView = dialogView.findViewById(R.id.txtCharectersRemaining);
    
        // Field names are compared ignoring case; an unknown field gets no title and keeps the
        // 85-character limit.
        if ("pref_key_bio".equalsIgnoreCase(field))
        {
            builder.setTitle(R.string.add_bio);
        }
        else if ("pref_key_website".equalsIgnoreCase(field))
        {
            builder.setTitle(R.string.add_website);
            
            // Only the website field gets an editor action listener.
            TextView.OnEditorActionListener target = new EnterKeyListener(this);
            editText.setOnEditorActionListener(target);
        }
        else if ("first_name".equalsIgnoreCase(field))
        {
            builder.setTitle(R.string.first_name_settings);
        }
        else if ("last_name".equalsIgnoreCase(field))
        {
            builder.setTitle(R.string.last_name_settings);
        }
        else if ("pref_key_alias".equalsIgnoreCase(field))
        {
            builder.setTitle(R.string.alias);
            maxLength = 50;
        }
        
        if (TextUtils.isEmpty(value))
        {
            charactersLeftView.setText(
                String.format(
                getString(R.string.charactersLeft), maxLength));
        }
        else
        {
            // Counter for a prefilled value: a 20-character bio with the 85 limit shows 65.
            int remaining = maxLength - value.length();
            charactersLeftView.setText(
                String.format
                    (getString(R.string.charactersLeft)
                    , remaining));
        }
        
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
        InputFilter[] filters = new InputFilter[] {filter};
        editText.requestFocus();
        // The filter is installed before setText, so a value longer than maxLength is cut to
        // maxLength characters when it is set.
        editText.setFilters(filters);
        if (!TextUtils.isEmpty(value))
        {
            editText.setText(value);
            
            // After that cut the text holds only maxLength characters, so placing the cursor at
            // the original length would fall past the end and throw.
            if(value.length() > maxLength)
            {
                //Cut current selection
                editText.setSelection(maxLength);
            }
            else
            {
                editText.setSelection(value.length());
            }
        }
        
        return builder.create();
    }

    public final TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            AlertDialog dialog = (AlertDialog) getDialog();
            // getDialog returns null while onCreateDialog is still running, for example when the
            // initial setText fires this watcher, so nothing is updated then.
            if (dialog == null)
            {
                return;
            }
            
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            
            // Whitespace-only text counts as empty: Save is disabled and the counter shows the
            // full limit, so three spaces with the 85 limit still show 85.
            if (s.toString().trim().length() > 0)
            {
                positiveButton.setEnabled(true);
                int remaining = maxLength - s.length();
                charactersLeftView.setText
                    (String.format
                    (getString(R.string.charactersLeft)
                    , remaining));
            }
            else
            {
                positiveButton.setEnabled(false);
                charactersLeftView.setText(
                    String.format(
                    getString(R.string.charactersLeft)
                    , maxLength));
            }
            // Bio and website keep Save enabled even when empty, so those fields can be cleared.
            if ("pref_key_bio".equalsIgnoreCase(field)
                    || "pref_key_website".equalsIgnoreCase(field))
            {
                positiveButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onStart()
    {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null)
        {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Setting the button's own View listener replaces AlertDialog's handling, which would
            // dismiss the dialog after any click. The dialog therefore closes only when dismiss is
            // called here.
            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String newValue = editText.getText().toString();
                    if ("pref_key_website".equalsIgnoreCase(field))
                    {
                        // An empty website is accepted and clears the value; otherwise the text
                        // must match Patterns.WEB_URL. Text of only spaces, such as three blanks,
                        // is neither empty nor non-blank, so it gets the invalid URL toast.
                        if (TextUtils.isEmpty(newValue)
                                || (newValue.trim().length() > 0
                                    && Patterns.WEB_URL.matcher(newValue).matches()))
                        {
                            saveValue(UserDataDialogFragment.this, field, newValue);
                            dismiss();
                        }
                        else
                        {
                            CoreApplication.showToast(getString(R.string.invalidUrl));
                        }
                    }
                    else if ("pref_key_bio".equalsIgnoreCase(field))
                    {
                        saveValue(UserDataDialogFragment.this, field, newValue);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Save is handled by the listener installed in onStart. Cancel needs nothing here because
     * AlertDialog dismisses itself after this runs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
    
    /**
     * Each handled field is written under its preference key, announced on the default EventBus
     * and queued through UpdateSettingsWorker under the name bio or website. Any other field
     * returns before the fragment is dismissed.
     */
    public static void saveValue(UserDataDialogFragment fragment, String field, String value)
    {
        if ("pref_key_bio".equalsIgnoreCase(field))
        {
            CoreApplication.instance.getPreferences()
            .edit()
            .putString("pref_key_bio", value)
            .apply();

            EventBus.getDefault().post(new SettingChangedEvent("pref_key_bio", value, 6));
 
            UpdateSettingsWorker.enqueueSettingUpdate("bio", value);
        }
        else if ("pref_key_website".equalsIgnoreCase(field))
        {
            CoreApplication.instance.getPreferences()
            .edit()
            .putString("pref_key_website", value)
            .apply();

            EventBus.getDefault().post(new SettingChangedEvent("pref_key_website", value, 6));
 
            UpdateSettingsWorker.enqueueSettingUpdate("website", value);
        }
        else
        {
            return;
        }
        fragment.dismiss();
    }
}
