/*
 * Gives a view an oval outline inside a square of the stored size, placed at the view's top-left
 * corner whatever its actual bounds; the owner view argument is not kept.
 */
package app.views;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/*
import com.salesforce.android.service.common.ui.views.a_2;
*/

public class CircleOutlineProvider extends ViewOutlineProvider {
    public final int size;

    public CircleOutlineProvider(View owner, int size) {
        super();
        this.size = size;
    }

    @Override
    @TargetApi(21)
    public void getOutline(View view, android.graphics.Outline outline) {
        outline.setOval(new Rect(0, 0, size, size));
    }
}
