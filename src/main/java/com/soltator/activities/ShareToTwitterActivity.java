/*
 * Lets the user edit and post a tweet. onCreate reads a "data" bundle. When its "from" value is
 * ShareIntent in any letter case, the text comes prefilled from "tweetmsg"; otherwise
 * ShareTextBuilder composes it from wine details. A TweetCharCounter tracks edits, and onResume
 * shows the remaining count against maxTweetLength. The done action posts through the Twitter
 * statuses API or, when there is no session, starts TwitterAuthorizeActivity with request code
 * 140.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.feed.ShareTextBuilder;
import app.feed.TwitterSessionChecker;
import app.listeners2.TweetCharCounter;
import app.listeners2.TweetResultCallback;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.views.ViewUtils;

import com.twitter.sdk.android.core.TwitterCore;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * {@link BaseFragmentActivity} that shows a screen for a creating a Twitter share
 */
public class ShareToTwitterActivity extends BaseFragmentActivity {

	public EditText tweetEditText;
	public TextView charactersLeftText;
	public ProgressBar progressBar;

	/**
	 * Limit that onResume uses to compute the characters-left label.
	 */
	public int maxTweetLength = 140;
	public MenuItem doneMenuItem;

	// The info to share
	public String wineryName;
	public float rating;
	public String country = "";
	public String tastingNote = "";
	public MatchStatus labelStatus;
	public String location;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics.trackScreen("Android - Wine Page - Share to Twitter");

		getSharedPreferences("wine_list", MODE_PRIVATE);
		setContentView(R.layout.share_to_twitter);

		Intent queuedIntent = getIntent();
		Bundle args = queuedIntent.getBundleExtra("data");

		// Without the bundle the activity closes; finishing inside onCreate skips onResume, so the
		// views that were never looked up are not touched there.
		if (args == null) {
			finish();
		} else {
			String from = args.getString("from");

			if (!"ShareIntent".equalsIgnoreCase(from)) {
				args.getInt("vintage_id");

				wineryName = args.getString("winery_name");
				rating = args.getFloat("rating", 0.0f);
				tastingNote = args.getString("tasting_note");
				args.getString("type");
				country = args.getString("country");
				// MatchStatus.valueOf requires label_status to name an existing constant; a
				// missing or unknown value throws, and nothing here catches it.
				labelStatus = MatchStatus.valueOf(args.getString("label_status"));
				location = args.getString("location");

				tweetEditText = (EditText) findViewById(R.id.edtShareToTwitter);
				charactersLeftText = (TextView) findViewById(R.id.txtCharactersLeft);
				progressBar = (ProgressBar) findViewById(R.id.progressBar);
				Log.e("country tag", String.valueOf(country));
				try {
					ShareTextBuilder shareTextBuilder = new ShareTextBuilder();
					// Failures while composing the text are logged and leave the field empty, but
					// the character counter is still attached below.
					String shareText = shareTextBuilder.buildShareMessage(getApplicationContext(), null, null, labelStatus, wineryName, rating, location, country, tastingNote);

					tweetEditText.setText(shareText);
					// Moves the cursor to the end of the prefilled text so typing continues after
					// it.
					tweetEditText.setSelection(tweetEditText.getText().length());
				} catch (Exception ex) {
					Log.e("ShareToTwitterActivity", "Exception: ", ex);
				}

				// The counter is attached after the text is set, so the initial text does not pass
				// through it; onResume shows the starting count instead.
				tweetEditText.addTextChangedListener(new TweetCharCounter(ShareToTwitterActivity.this));
			} else {
				String tweetmsg = "";
				if (args.containsKey("tweetmsg")) {
					tweetmsg = args.getString("tweetmsg");
				}

				tweetEditText = (EditText) findViewById(R.id.edtShareToTwitter);
				charactersLeftText = (TextView) findViewById(R.id.txtCharactersLeft);
				progressBar = (ProgressBar) findViewById(R.id.progressBar);

				// An absent or empty tweetmsg leaves the field blank.
				if (!TextUtils.isEmpty(tweetmsg)) {
					tweetEditText.setText(tweetmsg);
					tweetEditText.setSelection(tweetEditText.getText().length());
				}

				tweetEditText.addTextChangedListener(new TweetCharCounter(ShareToTwitterActivity.this));
			}
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ViewUtils.setActionBarTypeface(this);
	}

	/**
	 * Every exit, including finishes triggered from callbacks, slides out with the same animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share_to_twitter, menu);
		doneMenuItem = menu.findItem(R.id.action_done);
		return true;
	}

	public static boolean connectedFlag = false;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The bar is shown when the activity is brought back with a new intent, and the onResume
		// that follows hides it again.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFacebookProfile(JSONObject graphResponse, boolean graphResponseSuccess) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results of the authorization launched from the done action return here before the base
		// class sees them, so no tweet is posted from this result.
		if(requestCode == 140) {
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			boolean isConnect = data.getBooleanExtra("conntect", false);
			if ((!isConnect || resultCode != RESULT_OK) && isConnect && requestCode == 1 && resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_done:

				// An empty field does nothing, but the item is still reported as handled.
				String tweet = tweetEditText.getText().toString();

				if (tweet.length() > 0) {
					if(TwitterSessionChecker.hasTwitterSession()) {
						// Posts the text as a plain status, and TweetResultCallback receives the
						// response.
						TwitterCore.getInstance().getApiClient().getStatusesService().update(tweet, null, false, null, null, null, false, false, null).enqueue(new TweetResultCallback(this));
					} else {
						startActivityForResult(new Intent(this, TwitterAuthorizeActivity.class), 140);
					}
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
		// Worked example: 100 characters against the 140 limit leaves 40; an empty field shows the
		// full 140, and text over the limit gives a negative count.
		int textLength = tweetEditText.getText().toString().length();
		int charactersLeft = maxTweetLength;

		if (textLength > 0) {
			charactersLeft = maxTweetLength - textLength;
		}

		charactersLeftText.setText(getResources().getQuantityString(R.plurals.characters_left_plural, charactersLeft, charactersLeft));

		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
