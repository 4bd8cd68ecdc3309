/*
 * Inflates the loading row shown at the end of the list; it inherits the empty bind, so nothing is
 * bound.
 */
package app.vintage;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltator.usercorrections.R;

public class LoadingHolder extends BaseWineHolder {
  public LoadingHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_loading, parent,false));
  }
}
