/*
 * Shows one picture full screen, loaded by Picasso from the "image_url" extra, and holds back the
 * shared-element enter transition until the load has either finished or failed, so the zoom starts
 * from a drawn image. A serializable ImageExtras passed as the "model" extra decides whether a
 * wishlist toggle and a checkout price button appear. The toggle reads the vintage and user
 * vintage from the database and hands changes to WishlistToggleListener, while the price button
 * adds the vintage to the shopping cart. Tapping the image closes the screen.
 */
package com.soltator.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.soltator.utils.ShoppingCartUtil;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.helpers.BitmapFromFile;

import app.feed.AnalyticsScreen;
import app.feed.UserVintageUris;

import java.io.Serializable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import md.FilterOptions;
import md.ImageTransformation;
import com.squareup.picasso.Transformation;

import app.listeners2.WishlistToggleListener;

import androidx.core.view.ViewCompat;

import soltator.database.DatabaseHelper;

/**
 * An activity that shows a picture fullscreen with a shared-element enter transition.
 */
public class ShowImageActivity
		extends BaseActivity
{
	public final static int DEFAULT_FLAGS = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);


		// Lets the layout extend behind the system bars while keeping insets stable, so the
		// picture can fill the whole window.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// Set the transition name, which matches Activity A’s start View transition name, on the start View
		final ImageView imageView = (ImageView) this.findViewById(R.id.imageview);
		ViewCompat.setTransitionName(findViewById(R.id.imageview), "EXTRA_IMAGE");
		// Both Picasso callbacks below start the transition again, so the screen is never left
		// waiting on a failed or finished load.
		supportPostponeEnterTransition();

		// The inflated overshoot zoom becomes the shared element's enter animation for the image
		// view named above.
		Transition thumbnailTransitionEnter = TransitionInflater.from(this).inflateTransition(R.transition.thumbnail_overshoot_zoom);


		this.getWindow().setSharedElementEnterTransition(thumbnailTransitionEnter);

		final String imageUrl = this.getIntent().getStringExtra("image_url");
		// The "cached" extra defaults to true; passing false turns off Picasso's memory cache for
		// this one request.
		final boolean cached = this.getIntent().getBooleanExtra("cached", true);
		// The "local_image" extra only matters when the URL load fails.
		final boolean localImage = this.getIntent().getBooleanExtra("local_image", false);

		// This is null when no "model" extra was sent; the wishlist and checkout branches below
		// both check for that.
		ImageExtras imageExtras = (ImageExtras) this.getIntent().getSerializableExtra("model");


		FilterOptions filterOptions = new FilterOptions();
		filterOptions.setRadius(10.0f);
		filterOptions.enabled = false;
		Transformation imageTransformation = new ImageTransformation(filterOptions);

		Picasso imageLoader = Picasso.get();
		final RequestCreator request = imageLoader.load(imageUrl);

		if (!cached)
		{
			// NO_CACHE skips the memory lookup and NO_STORE keeps the result out of memory, so a
			// changed image behind the same URL is fetched again.
			request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		}

		request.transform(imageTransformation);
		request.noFade();

		// fit() scales to the view's measured size, so Picasso waits until the image view has been
		// laid out.
		request.fit();
		request.into(imageView, new Callback()
		{
			@Override
			public void onSuccess()
			{
				supportStartPostponedEnterTransition();
			}

			@Override
			public void onError(Exception e)
			{
				// When the caller marked the image as local, the same string is decoded as a file
				// path; a null bitmap leaves the view untouched.
				if (localImage)
				{
					Bitmap bitmap = BitmapFromFile.getBitmapFromPath(imageUrl);
					if (bitmap != null)
					{
						imageView.setImageBitmap(bitmap);
					}
				}

				supportStartPostponedEnterTransition();
			}
		});

		// Leaving through the back press lets the activity play its return transition back to the
		// thumbnail.
		findViewById(R.id.imageview).setOnClickListener(v -> onBackPressed());

		final ToggleButton wishList = (ToggleButton) findViewById(R.id.wish_list);

		// Without a vintage id there is nothing to wishlist, so the toggle is hidden.
		if (imageExtras == null || imageExtras.vintageId == null)
		{
			wishList.setVisibility(View.GONE);
		}
		else
		{
			UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(imageExtras.userVintageId);
			Vintage vintage = DatabaseHelper.getVintageDao2().load(imageExtras.vintageId);

			wishList.setVisibility(View.VISIBLE);

			// The checked state is set before the listener is attached, so restoring it does not
			// fire a wishlist change.
			boolean isWishlisted = UserVintageUris.isWishlisted(UserVintageUris.findByVintageId(vintage.getId()), vintage);
			wishList.setChecked(isWishlisted);
			wishList.setOnCheckedChangeListener(new WishlistToggleListener(vintage, imageExtras, userVintage));
		}


		FancyPriceView checkout = (FancyPriceView) findViewById(R.id.checkout);

		// The price button appears only when every link in this chain is present and the price
		// type is vc or xdo; a missing field or any other type hides it.
		if (imageExtras != null
				&& imageExtras.checkoutPrice != null
				&& imageExtras.vintageId != null
				&& imageExtras.priceAvailability != null
				&& imageExtras.priceAvailability.price != null
				&& (PriceAvailabilityType.vc.equals(imageExtras.priceAvailability.price.type) || PriceAvailabilityType.xdo.equals(imageExtras.priceAvailability.price.type)))
		{
			checkout.setPrice(imageExtras.checkoutPrice);
			checkout.setVisibility(View.VISIBLE);
			checkout.setOnClickListener(v -> ShoppingCartUtil.addToShoppingCart(this, imageExtras.vintageId));
		}
		else
		{
			checkout.setVisibility(View.GONE);
		}
	}

	/**
	 * The wine a page of pictures belongs to (the "model" argument of VintageBaseFragment and
	 * ReviewSubmitActivity): its ids, review and checkout price.
	 */
	public static class ImageModel
			implements Serializable
	{
		public PriceAvailabilityBackend priceAvailability;
		public Long vintageId;
		public Long userVintageId;
		public CheckoutPriceBackend checkoutPrice;
		public Long reviewId;
		public Long source;
	}

	/**
	 * Carries the extras that decide what the screen offers. It is passed whole as the
	 * serializable "model" extra, and its fields are set once in the constructor and may each be
	 * null. The constructor's userVintage argument is stored as userVintageId.
	 */
	public static class ImageExtras
			implements Serializable
	{
		public final AnalyticsScreen shareInfo;

		public final PriceAvailabilityBackend priceAvailability;
		public final Long vintageId;
		public final Long userVintageId;
		public final CheckoutPriceBackend checkoutPrice;
		public final Long listingId;
		public final Long shopId;
		public final String imageUrl;
		public final Long createdAt;
		public final String localImagePath;

		public ImageExtras(PriceAvailabilityBackend priceAvailability,
						   Long vintageId,
						   Long userVintage,
						   CheckoutPriceBackend checkoutPrice,
						   Long listingId,
						   Long shopId,
						   String imageUrl,
						   Long createdAt,
						   String localImagePath,
						   AnalyticsScreen shareInfo)
		{
			this.priceAvailability = priceAvailability;
			this.vintageId = vintageId;
			this.userVintageId = userVintage;
			this.checkoutPrice = checkoutPrice;
			this.listingId = listingId;
			this.shopId = shopId;
			this.imageUrl = imageUrl;
			this.createdAt = createdAt;
			this.localImagePath = localImagePath;
			this.shareInfo = shareInfo;
		}
	}
}
