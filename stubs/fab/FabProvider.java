// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): a floating view the
// knowledge screens show over their content. The provider makes the view, binds it, says in which
// state of the screens it shows and animates it in and out.
package fab;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface FabProvider {
    View createFabView(ViewGroup parent, Context context);

    void bindButtons(View view, boolean shown);

    boolean shouldShowFab(FabState state);

    Animator showAnimator(View view);

    Animator hideAnimator(View view);
}
