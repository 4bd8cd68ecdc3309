package listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a list adapter that makes its own view: its view type, its view (reusing convertView
 * when given) and whether it can be tapped.
 */
public interface AdapterItem {
    /** The number of row kinds (view types 0 to 4) the top lists show. */
    int VIEW_TYPE_COUNT = 5;

    int getViewType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);

    boolean isEnabled();
}
