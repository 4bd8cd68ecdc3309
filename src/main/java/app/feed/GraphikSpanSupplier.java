package app.feed;

import com.soltator.CoreApplication;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.core.content.res.ResourcesCompat;
import state.StateContext;
import state.StateMapper;

public final class GraphikSpanSupplier implements StateMapper {
    public static final GraphikSpanSupplier INSTANCE = new GraphikSpanSupplier();

    @Override
    public final Object get(StateContext stateContext, androidx.lifecycle.g0_2 lifecycleState) {
        return new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(CoreApplication.appContext, R.font.graphik_medium));
    }
}
