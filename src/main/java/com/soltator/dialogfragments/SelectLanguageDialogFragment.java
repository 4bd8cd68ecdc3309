/*
 * Lists the languages keyed in LocaleUtils.languageResources with their display names and marks
 * the saved one. Choosing a different language stores its code under "localeCode" in the app
 * preferences. Names and codes are added in the same loop, so index i refers to the same language
 * in both lists, and the row index passed to onClick indexes localeCodes.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import crash.CrashReporter;

import com.soltator.CoreApplication;
import com.soltator.LocaleUtils;

import java.util.ArrayList;
import java.util.Map;

import app.wine.list.VintageAdapter;

import soltator.web.app.R;

public class SelectLanguageDialogFragment extends DialogFragment implements
    DialogInterface.OnClickListener {
  public VintageAdapter adapter;
  /**
   * Falls back to "en" when the preference is missing or holds a code that is not a key of
   * languageResources.
   */
  public String currentLocale;
  /**
   * Parallel to localeCodes: both lists are filled together in onCreateDialog.
   */
  public final ArrayList<String> localeNames = new ArrayList<>();
  public final ArrayList<String> localeCodes = new ArrayList<>();

  public SelectLanguageDialogFragment() {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dismiss();
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      return;
    }

    String newLocale = localeCodes.get(which);
    // Picking the language already in use writes nothing; apply stores the new code
    // asynchronously.
    if (!TextUtils.equals(newLocale, currentLocale)) {
      adapter.selectedValue = newLocale;
      adapter.notifyDataSetChanged();
      CoreApplication.instance.getPreferences().edit()
          .putString("localeCode", newLocale)
          .apply();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    CrashReporter.getInstance().log("SelectLanguageDialogFragment");
    for (Map.Entry<String, ?> entry : LocaleUtils.languageResources.entrySet()) {
      localeNames.add(LocaleUtils.getLanguageDisplayName(getContext(), entry.getKey()));
      localeCodes.add(entry.getKey());
    }
    currentLocale =
        CoreApplication.instance
            .getPreferences()
            .getString(
                "localeCode",
                "en");
    if (!LocaleUtils.languageResources.containsKey(currentLocale)) {
      currentLocale = "en";
    }
    adapter =
        new VintageAdapter(getActivity(), currentLocale, localeNames,
            localeCodes);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.select_language);
    builder.setAdapter(adapter, this);
    builder.setNegativeButton(R.string.cancel, this);

    return builder.create();
  }

}
