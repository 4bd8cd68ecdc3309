/*
 * One-shot layout listener that waits until the note text has been laid out. It then decides
 * whether to offer a read-more control and wires that control to expand the note in place.
 */
package app.solbenor;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import crash.CrashReporter;

public class ReadMoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EditorNoteSection parent;
    public final TextView noteView;
    public final LinearLayout readMoreContainer;
    public final TextView readMoreButton;

    public ReadMoreListener(EditorNoteSection parent, TextView noteView, LinearLayout readMoreContainer, TextView readMoreButton) {
        this.parent = parent;
        this.noteView = noteView;
        this.readMoreContainer = readMoreContainer;
        this.readMoreButton = readMoreButton;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself before doing any work, so it runs once per registration even if the body
        // throws.
        noteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            // only offer "read more" when the note is longer than five lines
            if (noteView.getLineCount() > 5) {
                // The tap target is the whole container, not just the button. For example, a
                // seven-line note gets the control, while a five-line note does not.
                readMoreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap shows the whole note and hides the "read more" button.
                        noteView.setMaxLines(Integer.MAX_VALUE);
                        readMoreButton.setVisibility(View.GONE);
                    }
                });

                readMoreButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failures are reported rather than rethrown, so a layout pass does not crash the
            // screen.
            CrashReporter.getInstance().recordException(e);
        }
    }
}
