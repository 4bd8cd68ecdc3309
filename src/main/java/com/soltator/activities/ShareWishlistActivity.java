/*
 * Lets the user share a wishlist link by email, Facebook and Twitter, with an optional comment.
 * onCreate sets up the profile picture and badge, restores each channel's checkbox from the
 * "wine_list" preferences, and requests the share link for the user id through
 * WishlistShareLinkCallback. onClick keeps the *_sharing_button preferences in step with the
 * checkboxes, and it starts a Facebook or Twitter login when a box is ticked without a usable
 * account. The done action sends to each ticked channel using shareUrl and then closes the screen,
 * unless a Facebook share dialog was opened.
 */
package com.soltator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.ImageUrlHelper;
import app.feed.ProfileUtils;
import app.feed.TwitterSessionChecker;
import helpers.ApiRequestHelper;
import app.listeners2.TwitterLoginCallback;
import app.listeners2.WishlistShareLinkCallback;
import app.text.EditTexts;
import app.tweets.WishlistTweetCallback;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltator.CoreApplication;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import com.twitter.sdk.android.core.TwitterCore;

import com.twitter.sdk.android.identity.TwitterAuthClient;

import settings.NetworkUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Activity interacting with user to create a share
 */
public class ShareWishlistActivity extends BaseFragmentActivity implements View.OnClickListener {

	public EditText commentsEditText;
	public static final int defaultRequestCode = 0;
	public ProgressBar progressBar;

	public CheckBox emailCheckBox;
	public CheckBox facebookCheckBox;
	public CheckBox twitterCheckBox;

	public ImageView userTypeImage;
	/**
	 * Appended to every channel's message; it starts empty, and onCreate only sends the request
	 * for the link.
	 */
	public String shareUrl = "";
	/**
	 * Holds the current user id, which is the id the share link request is made with.
	 */
	public long wishlistId;

    /**
     * Created only when a Twitter login starts; onActivityResult forwards results to it so the
     * authorization can complete.
     */
    public TwitterAuthClient loginHelper;
	/**
	 * Once a Facebook share sets this, it stays true and keeps the activity open after the done
	 * action.
	 */
	public boolean facebookShareStarted;

	/**
	 * Must be assigned in onCreate before any click handler or update method reads it.
	 */
	public SharedPreferences prefs;

	@Override
	public void onFacebookProfile(JSONObject graphResponse, boolean graphResponseSuccess) {

		// A received profile ticks the box and stores true; updateFacebookButton then checks the
		// token again and undoes both if the token is missing or expired.
		facebookCheckBox.setChecked(true);
		prefs.edit().putBoolean("fb_sharing_button", true).apply();
		updateFacebookButton();
	}

	public final void updateFacebookButton() {
		// Only the access token decides: a null or expired token unticks the box and stores false,
		// while a valid one stores true without ticking the box.
		if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
			facebookCheckBox.setChecked(false);
			ApiRequestHelper.savePreference(prefs, "fb_sharing_button", false);
		} else {
			ApiRequestHelper.savePreference(prefs, "fb_sharing_button", true);
		}
	}

	public final void updateTwitterButton() {
		// Decided by the stored Twitter user name alone: an empty name unticks the box and stores
		// false, and any other name stores true without changing the box.
		if(TextUtils.isEmpty(prefs.getString("twitter_user_name", ""))) {
			twitterCheckBox.setChecked(false);
			ApiRequestHelper.savePreference(prefs, "twitter_sharing_button", false);
		} else {
			ApiRequestHelper.savePreference(prefs, "twitter_sharing_button", true);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with this request code closes the screen straight away and skips both the
		// Twitter client and the base handler.
		if (requestCode == 64207) {
			supportFinishAfterTransition();
			return;
		}

        // Every other result goes to the Twitter login client, if a login was started, before the
        // base class handles it.
        if (loginHelper != null)
            loginHelper.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Offline, the email box is forced back to unticked and a message is shown; online, its
		// new state is saved as it is.
		if (view.getId() == R.id.checkBox_email) {
			if (NetworkUtils.isConnected()) {
				if (emailCheckBox.isChecked()) {
					ApiRequestHelper.savePreference(prefs, "mail_sharing_button", true);
				} else {
					ApiRequestHelper.savePreference(prefs, "mail_sharing_button", false);
				}
			} else {
				emailCheckBox.setChecked(false);
				showMessage(getString(R.string.no_internet_connection));
			}
		} else if (view.getId() == R.id.checkBox_fb) {
			if (NetworkUtils.isConnected()) {
				if (facebookCheckBox.isChecked()) {
					// This flag comes from the base class preferences, not from prefs, and is
					// passed on to the Facebook login.
					boolean isProfileModified = preferences.getBoolean("profile_modified", false);
					AccessToken token = AccessToken.getCurrentAccessToken();

					// Without a token the tick is undone and false is stored while the login runs;
					// onFacebookProfile is where the box gets ticked again.
					if (token == null || TextUtils.isEmpty(token.getToken())) {
						facebookCheckBox.setChecked(false);
						ApiRequestHelper.savePreference(prefs, "fb_sharing_button", false);
						loginWithFacebook(isProfileModified, false);
					} else {
						facebookCheckBox.setChecked(true);
						updateFacebookButton();
					}
				} else {
					ApiRequestHelper.savePreference(prefs, "fb_sharing_button", false);
				}
			} else {
				showMessage(getString(R.string.no_internet_connection));
				facebookCheckBox.setChecked(false);
			}
		} else if (view.getId() == R.id.checkBox_twitter) {
			if (NetworkUtils.isConnected()) {
				if (twitterCheckBox.isChecked()) {
					String twitter_user_name = prefs.getString("twitter_user_name", "");
					// A stored user name alone is not enough, since a live Twitter session is also
					// required; otherwise the tick is undone and a new client starts the
					// authorization.
					if(TextUtils.isEmpty(twitter_user_name) || !TwitterSessionChecker.hasTwitterSession()) {
						twitterCheckBox.setChecked(false);
						prefs.edit().putBoolean("twitter_sharing_button", false).apply();
                        loginHelper = new TwitterAuthClient();
                        loginHelper.authorize(this, new TwitterLoginCallback(this));
					} else {
						updateTwitterButton();
					}
				} else {
					ApiRequestHelper.savePreference(prefs, "twitter_sharing_button", false);
				}
			} else {
				showMessage(getString(R.string.no_internet_connection));
				twitterCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_wishlist_activity);

		// Assigned first because the rest of the setup and all click handling read and write these
		// preferences.
		prefs = getSharedPreferences("wine_list", MODE_PRIVATE);

		wishlistId = CoreApplication.getUserId();
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		commentsEditText = (EditText) findViewById(R.id.edtComments);
		commentsEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				commentsEditText.setCursorVisible(true);
				commentsEditText.requestFocus();
				return false;
			}
		});

		ImageView userImage = (ImageView) findViewById(R.id.profilepic);
		// The placeholder shows until the logo, if there is one, is loaded over it.
		userImage.setImageDrawable(PicassoHelper.getUserPlaceholderImage());

		prefs.getString("pref_key_logo", "");

		String userImageUrl = prefs.getString("pref_key_logo", "");

		if (!TextUtils.isEmpty(userImageUrl)) {
			// A non-empty logo URL is normalized before loading; an empty one leaves the
			// placeholder in place.
			userImageUrl = ImageUrlHelper.normalizeUrl(userImageUrl);
		}

		if (!TextUtils.isEmpty(userImageUrl)) {
			RequestCreator imageRequest = Picasso.get().load(userImageUrl);
			imageRequest.fit();
			imageRequest.centerCrop();
			imageRequest.transform(PicassoHelper.profileTransformation);
			imageRequest.into(userImage, null);
		}

		userTypeImage = (ImageView) findViewById(R.id.imgUserType);
		try {
			// The featured badge appears only when the base class preferences mark the user as
			// featured; failures here are only logged.
			if (preferences.getBoolean("pref_key_featured", false)) {
				userTypeImage.setVisibility(View.VISIBLE);
				userTypeImage.setBackgroundResource(R.drawable.badge_small_featured);
			}
		} catch (Exception ex) {
            Log.e("ShareWishlistActivity", "Exception: ", ex);
		}

		emailCheckBox = (CheckBox) findViewById(R.id.checkBox_email);
		// Offline, the email box is disabled and keeps the state it has in the layout.
		if (NetworkUtils.isConnected()) {
			emailCheckBox.setEnabled(true);
			if (prefs.getBoolean("mail_sharing_button", false)) {
				emailCheckBox.setChecked(true);
			} else {
				emailCheckBox.setChecked(false);
			}
		} else {
			emailCheckBox.setEnabled(false);
		}

		emailCheckBox.setOnClickListener(this);

		// The progress bar is shown before the link request goes out.
		progressBar.setVisibility(View.VISIBLE);
		apiService.getWishlistShareLink(wishlistId).enqueue(new WishlistShareLinkCallback(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ViewUtils.setActionBarTypeface(this);

		facebookCheckBox = (CheckBox) findViewById(R.id.checkBox_fb);
		twitterCheckBox = (CheckBox) findViewById(R.id.checkBox_twitter);

		if (NetworkUtils.isConnected()) {
			facebookCheckBox.setEnabled(true);
			twitterCheckBox.setEnabled(true);

			AccessToken token = AccessToken.getCurrentAccessToken();
			// A missing or expired Facebook token forces the box off and stores false; otherwise
			// the stored choice is restored and, if ticked, checked again against the token.
			if (token == null || AccessToken.getCurrentAccessToken().isExpired()) {
				facebookCheckBox.setChecked(false);
				ApiRequestHelper.savePreference(prefs, "fb_sharing_button", false);
			} else {
				facebookCheckBox.setChecked(prefs.getBoolean("fb_sharing_button", false));
				if(prefs.getBoolean("fb_sharing_button", false)) {
					updateFacebookButton();
				}
			}

			String twitter_user_name = prefs.getString("twitter_user_name", "");
			// Twitter is restored only when both a stored user name and a live session exist.
			if(TextUtils.isEmpty(twitter_user_name) || !TwitterSessionChecker.hasTwitterSession()) {
				twitterCheckBox.setChecked(false);
				ApiRequestHelper.savePreference(prefs, "twitter_sharing_button", false);
			} else {
				twitterCheckBox.setChecked(prefs.getBoolean("twitter_sharing_button", false));
				if(prefs.getBoolean("twitter_sharing_button", false)) {
					updateTwitterButton();
				}
			}
			// Click listeners are attached only when online. Offline, these boxes stay disabled
			// with no listener until onResume finds the device online.
			facebookCheckBox.setOnClickListener(this);
			twitterCheckBox.setOnClickListener(this);
		} else {
			facebookCheckBox.setEnabled(false);
			twitterCheckBox.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share_wishlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_done:
				if (NetworkUtils.isConnected()) {
					// With nothing ticked, a dialog explains the available channels and the screen
					// stays open.
					if (!emailCheckBox.isChecked() && !facebookCheckBox.isChecked() && !twitterCheckBox.isChecked()) {
						FragmentManager fragmentManager = getSupportFragmentManager();
						FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

						Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
						if (prev != null) {
							mFragmentTransaction.remove(prev);
						}
						mFragmentTransaction.addToBackStack(null);

						NotificationDialogFragment.newInstance(getString(R.string.whoToShareTo), getString(R.string.youCanShareViaFbTwitterGooglePlusEmail), 0).show(mFragmentTransaction, "notificationDialog");
					} else {
						// Facebook checkbox
						if (facebookCheckBox != null && facebookCheckBox.isChecked()) {
							// Each channel falls back to the default wishlist message when the
							// comment is empty.
							String userComments = EditTexts.getText(commentsEditText);
							if (TextUtils.isEmpty(userComments)) {
								userComments = getResources().getString(R.string.shareWishListDefaultMessage);
							}

							AccessToken token = AccessToken.getCurrentAccessToken();
							// The dialog is shown only with a valid token, and
							// facebookShareStarted is set just before it so the activity is not
							// finished underneath the dialog.
							if (token != null && !AccessToken.getCurrentAccessToken().isExpired()) {
								facebookShareStarted = true;
								ShareLinkContent shareContent = new ShareLinkContent.Builder().
										setContentUrl(Uri.parse(shareUrl)).
										setQuote(userComments).build();
								new ShareDialog(ShareWishlistActivity.this).show(shareContent);
							}
						}

						// Twitter checkbox
						if (twitterCheckBox != null && twitterCheckBox.isChecked() && TwitterSessionChecker.hasTwitterSession()) {
							String userComments = EditTexts.getText(commentsEditText);
							if (TextUtils.isEmpty(userComments)) {
								userComments = getResources().getString(R.string.shareWishListDefaultMessage);
							}
							StringBuilder sb = ApiRequestHelper.concat(userComments, " ");
							sb.append(shareUrl);
							String st = sb.toString();
							if(TwitterSessionChecker.hasTwitterSession()) {
								String messageToPost = st;
								// Over 140 characters, the comment is cut so the total is exactly
								// 140. With a 30-character URL, 106 comment characters are kept,
								// followed by "... " and the URL (106 + 4 + 30). The URL itself is
								// never shortened.
								if (st.length() > 140) {
									messageToPost = st.substring(0, 140 - shareUrl.length() - 3 - 1) + "... " + shareUrl;
								}

								TwitterCore.getInstance().getApiClient().getStatusesService().update(messageToPost, null, false, null, null, null, false, false, null).enqueue(new WishlistTweetCallback(ShareWishlistActivity.this));
							}
						}

						try {
							// Keyboard failures are only logged, so they do not stop the email
							// share that follows.
							ProfileUtils.hideSoftKeyboard(getApplicationContext(), commentsEditText);
						} catch (Exception ex) {
							Log.e("ShareWishlistActivity", "Exception: ", ex);
						}

						// Mail checkbox
						if (emailCheckBox != null && emailCheckBox.isChecked()) {
							String userComments = EditTexts.getText(commentsEditText);
							if (TextUtils.isEmpty(userComments)) {
								userComments = getResources().getString(R.string.shareWishListDefaultMessage);
							}
							// Email separates the comment and the link with a space and a newline,
							// where Twitter uses a single space.
							StringBuilder sb = ApiRequestHelper.concat(userComments, " \n");
							sb.append(shareUrl);
							String st = sb.toString();
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("plain/text");
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareWishListDefaultMessageSubject));
							emailIntent.putExtra(Intent.EXTRA_TEXT, st);

							// The chooser lets the user pick the app that sends the message.
							startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
						}

						// If facebook share has not started, close the wishlist share activity
						if (!facebookShareStarted)
							supportFinishAfterTransition();
					}
				} else {
					showMessage(getString(R.string.no_internet_connection));
				}
				return true;
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The soft keyboard is kept hidden each time the screen resumes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Going offline after creation does not disable the boxes again; only the online case
		// changes their state here.
		if (NetworkUtils.isConnected()) {
			if (emailCheckBox != null) {
				emailCheckBox.setEnabled(true);
			}
		}

		if (NetworkUtils.isConnected()) {
			if (facebookCheckBox != null && twitterCheckBox != null) {
				facebookCheckBox.setEnabled(true);
				twitterCheckBox.setEnabled(true);
				// Listeners are attached here as well because onCreate skips them when offline;
				// setting them again when they are already attached just replaces them.
				facebookCheckBox.setOnClickListener(this);
				twitterCheckBox.setOnClickListener(this);
			}
		}
	}
}
