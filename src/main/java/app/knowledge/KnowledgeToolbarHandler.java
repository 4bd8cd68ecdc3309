/*
 * Toolbar scene for the knowledge screens. It switches the navigation icon between a home drawable
 * and a back drawable, inflates the knowledge menu, and routes the search item and the home button
 * to a NavigationListener. isHomeAsUpEnabled returns true.
 */
package app.knowledge;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.R;

import app.scenes.ToolbarScene;

public abstract class KnowledgeToolbarHandler extends ToolbarScene implements NavigationIconHost {
    public final NavigationListener mListener;

    public KnowledgeToolbarHandler(NavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void setHomeIcon(boolean isHomeIcon) {
        final Toolbar toolbar = this.getToolbar();
        if (isHomeIcon) {
            toolbar.setNavigationIcon(R.drawable.knowledge_ic_home);
        } else {
            toolbar.setNavigationIcon(R.drawable.knowledge_ic_nav_back_icon);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.knowledge_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Only the search item and android.R.id.home are consumed; any other id returns false and
        // is left unhandled here.
        if (itemId == R.id.knowledge_action_search) {
            mListener.onSearch();
            return true;
        } else if (itemId == android.R.id.home) {
            mListener.onHome();
            return true;
        }
        return false;
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }
}
