/*
 * Reacts to the quantity picker's load state and quote responses. A failed load closes the sheet.
 * A 400 or 404 quote shows the server's error message, either inline or in a single tagged dialog,
 * and puts the bottle count back to its previous value. Every quote response then updates the
 * bottle count text and fades out the progress bar.
 */
package app.click;

import androidx.fragment.app.FragmentTransaction;
import parsing.ErrorParser;
import app.users.LoadState;
import retrofit2.Response;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.views.R;

/**
 * Observes two LiveData streams for the quantity picker; kind 0 takes a LoadState, any other kind
 * takes an Response from a quote request.
 */
public final class QuoteErrorObserver implements Observer {
    public final int kind;
    public final QuantityPickerBottomSheetFragment fragment;

    public QuoteErrorObserver(QuantityPickerBottomSheetFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                BottomSheetDialogFragment sheet = this.fragment;
                LoadState loadState = (LoadState) obj;
                // Only FAILED closes the sheet. Every other load state is ignored.
                if (LoadState.FAILED.equals(loadState)) {
                    sheet.dismiss();
                    return;
                }
                return;
            }
            default: {
                QuantityPickerBottomSheetFragment picker = this.fragment;
                Response response = (Response) obj;
                FragmentManager fragmentManager;
                Fragment fragmentByTag;
                TextView textView;
                // The status code is taken from the raw HTTP response.
                int code = response.raw().code();
                String string;
                if (code == 400) {
                    ErrorResponse errorResponse = ErrorParser.parseError(response);
                    // If the error body cannot be parsed or has no error, the generic error string
                    // is used as the message.
                    if (errorResponse != null && errorResponse.getError() != null) {
                        string = errorResponse.getError().getMessage();
                    } else {
                        string = picker.getString(R.string.error);
                    }
                    fragmentManager = picker.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Any dialog already shown under the same tag is removed in this transaction,
                    // so repeated errors replace each other instead of stacking.
                    fragmentByTag = picker.getChildFragmentManager().findFragmentByTag("quoteErrorDialog");
                    if (fragmentByTag != null) {
                        fragmentTransaction.remove(fragmentByTag);
                    }
                    fragmentTransaction.addToBackStack(null);
                    if (errorResponse != null && errorResponse.getError() != null &&
                            "not_enough_inventory".equals(errorResponse.getError().getCode())) {
                        if (picker.previousBottleCount != null) {
                            picker.maxBottleCount = picker.previousBottleCount;
                        }
                        picker.errorText = string;
                        picker.showError();
                    } else {
                        NotificationDialogFragment.newInstance(picker.getString(R.string.error), string, 1)
                                .show(fragmentTransaction, "quoteErrorDialog");
                    }
                    // The count is rolled back for every 400 response. For example, a request for
                    // 6 after 3 was accepted shows 3 bottles again.
                    if (picker.previousBottleCount != null) {
                        picker.bottleCount = picker.previousBottleCount;
                    }
                } else if (code == 404) {
                    ErrorResponse errorResponse = ErrorParser.parseError(response);
                    if (errorResponse != null && errorResponse.getError() != null) {
                        string = errorResponse.getError().getMessage();
                    } else {
                        string = picker.getString(R.string.error);
                    }
                    fragmentManager = picker.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentByTag = picker.getChildFragmentManager().findFragmentByTag("quoteErrorDialog");
                    if (fragmentByTag != null) {
                        fragmentTransaction.remove(fragmentByTag);
                    }
                    fragmentTransaction.addToBackStack(null);
                    NotificationDialogFragment.newInstance(picker.getString(R.string.error), string, 2)
                            .show(fragmentTransaction, "quoteErrorDialog");
                    if (picker.previousBottleCount != null) {
                        picker.bottleCount = picker.previousBottleCount;
                    }
                }
                // This runs for every response code, including success and codes other than 400
                // and 404. Those leave the count as it is but still refresh the label and hide the
                // progress bar.
                textView = picker.binding.numBottles;
                Resources resources = picker.getResources();
                int pluralsId = R.plurals.num_bottles;
                int count = picker.bottleCount;
                // The count is passed twice: once to pick the plural form and once as the format
                // argument.
                textView.setText(resources.getQuantityString(pluralsId, count, count));
                picker.binding.progressBar.animate().alpha(0.0f);
                return;
            }
        }
    }
}
