/*
 * Shows translated text in a popover placed next to an anchor whose position and height come from
 * intent extras. Positioning is deferred by 200 ms through a task that gets the screen metrics,
 * the anchor image, the scroll view and a wrap-content layout. Tapping the root view or the cross
 * closes the activity. TranslateTextTask is started on a separate thread with the activity.
 */
package app.listeners2;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;
import app.injection.TranslateRestInterface;
import app.injection.TranslateTokenRestInterface;

import soltator.web.app.R;

public class TranslationActivity2 extends BaseActivity {
    public static final int INITIAL_OFFSET = 0;
    public TranslateTokenRestInterface TokenRestService;
    public TranslateRestInterface TranslateRestService;
    public TranslateTextInterface TranslateTextService;
    public TextView translatedFrom;
    public TextView translatedText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.translation_activity);
        this.translatedText = (TextView)findViewById(R.id.translated_text);
        this.translatedFrom = (TextView)findViewById(R.id.translated_from);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Missing anchor extras default to 0, so the popover is placed against the top-left
        // corner.
        int anchorLeft = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_LEFT", 0);
        int anchorTop = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_TOP", 0);

        int anchorHeight = getIntent().getIntExtra("BUNDLE_KEY_ANCHOR_HEIGHT", 0);
        ImageView ivAnchor = (ImageView)findViewById(R.id.anchor);
        ScrollView scrollView = (ScrollView)findViewById(R.id.scroll_view);
        // Both values are -2, which is RelativeLayout.LayoutParams.WRAP_CONTENT for width and
        // height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // postDelayed runs the task on the UI thread 200 ms after onCreate, through the scroll
        // view's handler.
        scrollView.postDelayed(new PopoverPositionTask(this, anchorTop, displayMetrics, ivAnchor, scrollView, layoutParams, anchorLeft, anchorHeight), 200L);
        // The root view fills the popover's surroundings, so a tap outside the content closes it
        // just like the cross.
        findViewById(R.id.root).setOnClickListener(v -> finish());
        findViewById(R.id.cross).setOnClickListener(v -> finish());
        (new Thread(new TranslateTextTask(this))).start();
    }
}
