package app.wine.list;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;

import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

/**
 * Opens vintage details for a top-list row, saving the backend vintage locally first when the
 * helper call returns null for it.
 */
public class VintageClickListener implements View.OnClickListener
{
  public final TopListAdapter owner;
  public final int position;
  public final VintageBackend vintageBackend;
  public final TopListAdapter.ViewHolder listener;

  public VintageClickListener(TopListAdapter owner, int position, VintageBackend vintageBackend,
      TopListAdapter.ViewHolder listener)
  {
    this.owner = owner;
    this.position = position;
    this.vintageBackend = vintageBackend;
    this.listener = listener;
  }

  @Override public void onClick(View view)
  {
    // The position is fixed at bind time, so it must still index the same item in owner.items when
    // the click happens.
    TopListItem clickedItem = owner.items.get(position);
    if (clickedItem.getVintage() == null)
      return;

    VintageDao vintageDao = DatabaseHelper.getVintageDao2();

    if (vintageDao.load(vintageBackend.getId()) == null) {
      ImageUriResolver.saveVintageBackend(vintageBackend, false);
    }

    VintageDetailsLauncher launcher = new VintageDetailsLauncher(owner.activity);
    launcher.setVintageId(vintageBackend.getId());

    // The row's wine image is passed as the shared view for the transition.
    launcher.sharedView = listener.wineImage;
    launcher.fromScreen = owner.getListType(clickedItem.getTopListId());
    launcher.openVintageDetails();
  }
}
