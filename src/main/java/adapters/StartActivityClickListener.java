/*
 * Opens the given intent when a TasteProfileAdapter row is clicked, reading the row's item at
 * click time. Before starting the activity, it adds the item's wineId to the reused intent.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;

import market.WineStyleSelection;

public class StartActivityClickListener extends DebouncedClickListener
{
  public final TasteProfileAdapter.ItemHolder viewHolder;
  public final TasteProfileAdapter adapter;
  public final Intent intent;

  public StartActivityClickListener(TasteProfileAdapter adapter, TasteProfileAdapter.ItemHolder viewHolder, Intent intent)
  {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
    this.intent = intent;
  }

  @Override
  public void onThrottledClick(View v)
  {
    // Does nothing while the activity is finishing.
    if( !adapter.activity.isFinishing() )
    {
      // Uses the holder's current adapter position, so the item matches the row even after the
      // list has shifted.
      WineStyleSelection wineStyleSelection = adapter.getItem(viewHolder.getAdapterPosition());

      intent.putExtra("object_id", wineStyleSelection.wineId);
      intent.putExtra("style_id", wineStyleSelection.wineId);

      adapter.activity.startActivity(intent);
    }
  }
}
