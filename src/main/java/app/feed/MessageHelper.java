/*
 * Static helpers for messages to the user. One shows an error AlertDialog with a fixed title and
 * an OK button that dismisses it. The others show short snackbars anchored to the activity's
 * android.R.id.content view, from a string resource id or from literal text.
 */
package app.feed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.views.R;

import app.wine.list.DismissClickListener;

public class MessageHelper {
    public static void showErrorDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.error);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(android.R.string.ok, DismissClickListener.DISMISS);
        alertDialog.show();
    }

    public static void showSnackbar(FragmentActivity activity, int resource) {
        // A null content view makes Snackbar.make throw, so the activity's window must already
        // exist.
        Snackbar.make(activity.findViewById(android.R.id.content), resource, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbarText(FragmentActivity activity, String text) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }
}
