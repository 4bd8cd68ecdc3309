/*
 * Shows a profile picture full screen inside a card and delays the shared-element enter transition
 * until Picasso has loaded the picture or failed. A local file path from the intent takes
 * precedence over a URL, and only the local path has a fallback that decodes the file directly.
 * The card carries the transition name. Taps on the card are swallowed, while taps anywhere else
 * on the root view close the screen.
 */
package com.soltator.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.soltator.views.R;
import com.soltator.views.helpers.BitmapFromFile;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import md.FilterOptions;
import md.ImageTransformation;
import com.squareup.picasso.Transformation;

import androidx.core.view.ViewCompat;

/**
 * An activity that shows a profile picture fullscreen with a shared-element enter transition.
 */
public class ShowProfileImageActivity
		extends BaseActivity
{
	public final static int NO_ACTION = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_profile_image);

		// Set the transition name, which matches Activity A’s start View transition name, on the start View
		final ImageView imageView = (ImageView) this.findViewById(R.id.imageview);
		// The name goes on the card rather than on the image view, so the whole card is the shared
		// element that animates in.
		ViewCompat.setTransitionName(findViewById(R.id.cardview), "EXTRA_IMAGE");
		supportPostponeEnterTransition();


		final String imageUrl = this.getIntent().getStringExtra("image_url");
		final String localImagePath = this.getIntent().getStringExtra("local_image_path");

		FilterOptions filterOptions = new FilterOptions();
		filterOptions.setRadius(10.0f);
		filterOptions.enabled = false;
		Transformation imageTransformation = new ImageTransformation(filterOptions);

		// TextUtils.isEmpty treats null and "" alike, so the URL is used only when the local path
		// is absent or blank.
		if (!TextUtils.isEmpty(localImagePath))
		{
			Picasso imageLoader = Picasso.get();
			final RequestCreator request = imageLoader.load(localImagePath);

			request.transform(imageTransformation);
			request.noFade();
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
					// If Picasso cannot read the path, the file is decoded directly; a null bitmap
					// leaves the view as it was.
					Bitmap bitmap = BitmapFromFile.getBitmapFromPath(localImagePath);
					if (bitmap != null)
					{
						imageView.setImageBitmap(bitmap);
					}
					supportStartPostponedEnterTransition();
				}
			});
		}
		else if (!TextUtils.isEmpty(imageUrl))
		{
			Picasso imageLoader = Picasso.get();
			final RequestCreator request = imageLoader.load(imageUrl);
			request.noFade();
			request.fit();

			request.transform(imageTransformation);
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
					// A URL that fails has no fallback; the transition is started anyway so the
					// screen still appears.
					supportStartPostponedEnterTransition();
				}
			});
		}

		findViewById(R.id.cardview).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Consumes clicks on the card so they don't close the screen
			}
		});
		// Taps on the card never reach this listener, so only the area around the card closes the
		// screen.
		findViewById(R.id.main).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ShowProfileImageActivity.this.onBackPressed();
			}
		});
	}
}
