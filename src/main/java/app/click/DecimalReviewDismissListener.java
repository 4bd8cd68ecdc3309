/*
 * On dialog dismissal, trims the review text at the last character with code 64 and sends the note
 * field's current text to the review view model.
 */
package app.click;

import android.content.DialogInterface;

import com.soltator.fragments.DecimalReviewFragment;
import androidx.collection.LongSparseArray;

public final class DecimalReviewDismissListener implements DialogInterface.OnDismissListener {
    public final DecimalReviewFragment fragment;
    public final String text;

    public DecimalReviewDismissListener(DecimalReviewFragment decimalReviewFragment, String text) {
        this.fragment = decimalReviewFragment;
        this.text = text;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DecimalReviewFragment decimalReviewFragment = this.fragment;
        String text = this.text;
        LongSparseArray<String> cache = DecimalReviewFragment.reviewDrafts;
        int atIndex = text.lastIndexOf(64);
        // lastIndexOf gives -1 when that character is absent, and the dismissal then does nothing.
        if (atIndex != -1) {
            decimalReviewFragment.truncateText(atIndex);
            // postValue delivers the note on the main thread.
            decimalReviewFragment.reviewViewModel.note.postValue(decimalReviewFragment.binding.addReviewContainer.reviewNote.getText().toString());
            decimalReviewFragment.onCleared();
        }
    }
}
