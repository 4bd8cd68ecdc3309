// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): the knowledge screen. There
// is no community server here, so it lists no categories or articles: it names the help center's
// address, and shows over it the floating views the knowledge UI was built with (the app's chat and
// case buttons), each bound as the screen opens on its home state.
package knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fab.FabProvider;
import fab.FabState;

public class HelpCenterActivity extends AppCompatActivity {
    /** The knowledge UI this screen shows (the SDK keeps one knowledge session at a time). */
    static ContentBuilder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView address = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        address.setPadding(padding, padding, padding, padding);
        address.setText(builder.params.options.modelName);
        root.addView(address);
        setContentView(root);
        for (FabProvider provider : builder.loggers) {
            View view = provider.createFabView(root, this);
            provider.bindButtons(view, provider.shouldShowFab(FabState.HOME));
            addContentView(view, view.getLayoutParams());
        }
    }
}
