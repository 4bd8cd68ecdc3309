/*
 * Handles taps on wine cards in two modes chosen by constructor: a top-list mode holding a fixed
 * position and backend vintage, and a perfect-bottle mode that hands off to PerfectBottleAdapter.
 * In top-list mode it makes sure the vintage exists locally, then opens its details screen through
 * VintageDetailsLauncher.
 */
package app.wine.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.WineRatingViewHolder;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;

import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

public class VintageClickListener implements View.OnClickListener
{
  public final TopListAdapter owner;
  public final int position;
  public final VintageBackend vintageBackend;
  public final TopListAdapter.ViewHolder listener;
  public final PerfectBottleAdapter bottleAdapter;
  public final WineRatingViewHolder bottleHolder;

  public VintageClickListener(TopListAdapter owner, int position, VintageBackend vintageBackend,
      TopListAdapter.ViewHolder listener)
  {
    this.owner = owner;
    this.position = position;
    this.vintageBackend = vintageBackend;
    this.listener = listener;
    this.bottleAdapter = null;
    this.bottleHolder = null;
  }

  /** A perfect bottle card: opens the vintage at the holder's current position. */
  public VintageClickListener(PerfectBottleAdapter bottleAdapter, WineRatingViewHolder bottleHolder)
  {
    this.owner = null;
    this.position = RecyclerView.NO_POSITION;
    this.vintageBackend = null;
    this.listener = null;
    this.bottleAdapter = bottleAdapter;
    this.bottleHolder = bottleHolder;
  }

  @Override public void onClick(View view)
  {
    // Bottle mode resolves the position when the tap happens, so a card that moved since binding
    // still opens its own vintage.
    if (bottleAdapter != null) {
      Vintage vintage = bottleAdapter.getVintageAt(bottleHolder.getBindingAdapterPosition());
      if (vintage == null)
        return;
      bottleAdapter.onVintageClicked(bottleHolder, vintage);
      return;
    }
    // Top-list mode uses the position captured at bind time, and an item without a vintage ignores
    // the tap.
    TopListItem clickedItem = owner.items.get(position);
    if (clickedItem.getVintage() == null)
      return;

    VintageDao vintageDao = DatabaseHelper.getVintageDao2();

    // Stores the backend vintage when the local table has no row for its id, before the details
    // screen is opened with that id.
    if (vintageDao.load(vintageBackend.getId()) == null) {
      ImageUriResolver.saveVintageBackend(vintageBackend, false);
    }

    VintageDetailsLauncher launcher = new VintageDetailsLauncher(owner.activity);
    launcher.setVintageId(vintageBackend.getId());

    // The tapped card's wine image goes to the launcher as its shared view, and the source screen
    // comes from the item's top list id.
    launcher.sharedView = listener.wineImage;
    launcher.fromScreen = owner.getListType(clickedItem.getTopListId());
    launcher.openVintageDetails();
  }
}
