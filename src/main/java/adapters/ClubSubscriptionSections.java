/*
 * Builds the list of bands shown for one club subscription and keeps the bands that later need
 * newer data. The constructor adds the subscription band first and the address band last. Between
 * them it adds a payment or shipping issue band when the subscription status reports one.
 * Otherwise it adds bands chosen from the previous and next box. updateSubscription pushes newer
 * subscription info into the subscription, address and next-box bands and asks each to redraw.
 */
package adapters;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;

import app.market.DeliverToBinder;
import app.market.NextBoxStatusBinder;
import app.market.PaymentIssueBinder;
import app.market.PreviewBoxReadyAdapter;
import app.market.PreviewIssueBinder;
import app.market.PreviousBoxStatusBinder;
import app.market.ShippingIssueBinder;
import app.market.IxdaTixMixedCaseBand;
import bands.BandContainer;

public class ClubSubscriptionSections extends BandContainer
{
  public final IxdaTixMixedCaseBand subscriptionSection;
  public final DeliverToBinder addressSection;
  /**
   * Set only when the previous box is ready, has a purchase order and came from a preview. Like
   * the two fields below, it stays null when its band is not built.
   */
  public PreviewBoxReadyAdapter readyBoxSection;
  public PreviousBoxStatusBinder pendingBoxSection;
  public NextBoxStatusBinder nextBoxSection;

  public ClubSubscriptionSections(AppCompatActivity activity, AddressFormat companyDetails, IxdaTix club, IxdaTixSubscriptionInfo subscriptionInfo, Callback callback)
  {
    subscriptionSection = new IxdaTixMixedCaseBand(this, activity, callback);
    subscriptionSection.clubId = club.id;
    subscriptionSection.subscriptionInfo = subscriptionInfo;
    bands.add(subscriptionSection);

    // A payment or shipping issue replaces all box bands, so neither the previous nor the next box
    // is shown while such an issue is open.
    if( SubscriptionStatus.ISSUE_PAYMENT.equals(subscriptionInfo.status) )
    {
      PaymentIssueBinder issueSection = new PaymentIssueBinder(this, activity, club, subscriptionInfo, callback);
      bands.add(issueSection);
    }
    else if( SubscriptionStatus.ISSUE_SHIPPING.equals(subscriptionInfo.status) )
    {
      ShippingIssueBinder issueSection = new ShippingIssueBinder(this, activity, club, subscriptionInfo, callback);
      bands.add(issueSection);
    }
    else
    {
      IxdaTixBox previousBox = subscriptionInfo.boxPrevious;

      if( previousBox != null )
      {
        if( BoxStatus.PREVIEW_ERROR.equals(previousBox.status) )
        {
          PreviewIssueBinder issueSection = new PreviewIssueBinder(this, activity, club, subscriptionInfo, callback);
          bands.add(issueSection);
        }
        else if( BoxStatus.READY.equals(subscriptionInfo.boxPrevious.status) && subscriptionInfo.boxPrevious.purchaseOrderId != null && subscriptionInfo.boxPrevious.fromPreview )
        {
          readyBoxSection = new PreviewBoxReadyAdapter(this, callback);
          bands.add(readyBoxSection);
        }
        else if( !BoxStatus.DELIVERED.equals(subscriptionInfo.boxPrevious.status) &&
            !BoxStatus.SHIPPED.equals(subscriptionInfo.boxPrevious.status) )
        {
          pendingBoxSection = new PreviousBoxStatusBinder(this, activity, club, subscriptionInfo, callback);
          bands.add(pendingBoxSection);
        }
      }

      // This check does not depend on which previous-box band was chosen, so both a previous-box
      // band and this one can appear.
      if( subscriptionInfo.boxNext != null )
      {
        nextBoxSection = new NextBoxStatusBinder(this, activity, club, subscriptionInfo, callback);
        bands.add(nextBoxSection);
      }
    }

    // Added after every other band, so the delivery address always ends the list.
    addressSection = new DeliverToBinder(this, activity, companyDetails, club, subscriptionInfo, callback);
    bands.add(addressSection);
  }

  public void updateSubscription(IxdaTixSubscriptionInfo subscriptionInfo)
  {
    // Null when there was no next box or there was an issue at construction. The issue, ready and
    // pending bands keep the info they were built with.
    if( nextBoxSection != null )
    {
      nextBoxSection.subscriptionInfo = subscriptionInfo;
      nextBoxSection.notifyDataSetChanged();
    }

    subscriptionSection.subscriptionInfo = subscriptionInfo;
    subscriptionSection.notifyDataSetChanged();
    addressSection.subscriptionInfo = subscriptionInfo;
    addressSection.notifyDataSetChanged();
  }

  public interface Callback {}
}
