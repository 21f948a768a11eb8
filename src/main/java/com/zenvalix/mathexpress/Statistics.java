/*
 * Leaderboard screen that reads saved high scores from shared preferences and fills labels found
 * by resource name, for three game modes. It shows a banner and preloads an interstitial ad.
 * Leaving with back tries to show that interstitial: if one is ready, its close callback returns
 * home; if not, home opens at once. The menu button returns home directly.
 */
package com.zenvalix.mathexpress;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Statistics extends Activity
{
	private Button menuButton;

	private AdView adView;
	private InterstitialAd interstitialAd;

	UiHelper helper = new UiHelper();

	public void showInterstitial()
	{
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
		else
		{
			// When no ad is ready, it asks for one again and goes home straight away instead of
			// waiting.
			if (!interstitialAd.isLoaded())
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}

			returnToMain();
		}
	}

	public void loadInterstitial(String screen)
	{
		// The ad unit id comes from a string resource, so it can change without touching code.
		String adUnitId = this.getString(R.string.interstitial_ad_unit_id);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);

		if (!interstitialAd.isLoaded())
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}

		// The listener sends the user home once the ad is closed.
		interstitialAd.setAdListener(new StatisticsAdListener(this));
	}

	public void returnToMain()
	{
		// Closes this screen, then starts the home activity.
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	public void loadScores()
	{
		// Key prefixes for the three modes. Each key and label id is built from prefix, field and
		// rank. For example, rank 2 of express1 reads express1name2, express1level2 and
		// express1score2, and fills lbl_express1_name2, lbl_express1_level2 and
		// lbl_express1_score2.
		String[] modeNames = { "express1", "express2", "express5" };

		String scoreName, scoreLevel;
		Integer scorePoint;
		Integer scoreCount = 0;
		Integer modeIndex = 0;

		Resources resources = this.getResources();

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("MathExpress",
						android.content.Context.MODE_PRIVATE);

		// Only ranks 1 to 5 of modes 0 to 2 are tried, and the condition below trims that to ten
		// entries.
		for (modeIndex = 0; modeIndex < 3; modeIndex++)
		{
			for (scoreCount = 1; scoreCount <= 5; scoreCount++)
			{
				// the first mode lists five entries, the second three, the third two
				if (modeIndex == 0
						|| (modeIndex == 1 && scoreCount <= 3 || modeIndex == 2
								&& scoreCount <= 2))
				{
					// Entries that were never saved show as unknown, level 0 and 0 points.
					scoreName = pref.getString(modeNames[modeIndex] + "name"
							+ scoreCount.toString(), "unknown");

					// Names longer than 20 characters are cut to 20 and followed by three dots, so
					// a 25-character name shows its first 20 plus an ellipsis.
					if (scoreName.length() > 20)
						scoreName = scoreName.substring(0, 20) + "...";

					scoreLevel = String.valueOf(pref.getInt(modeNames[modeIndex] + "level"
							+ scoreCount.toString(), 0));

					scorePoint = pref.getInt(modeNames[modeIndex] + "score"
							+ scoreCount.toString(), 0);

					// Every built id must exist in the express_statistics layout, or the lookup
					// finds no view to write into.
					TextView scoreLabel = (TextView) findViewById(resources.getIdentifier("lbl_"
							+ modeNames[modeIndex] + "_name"
							+ scoreCount.toString(), "id", this.getPackageName()));

					// Rank 3 shows as "3. " followed by the name.
					scoreLabel.setText(scoreCount.toString() + ". " + scoreName);

					scoreLabel = (TextView) findViewById(resources.getIdentifier("lbl_"
							+ modeNames[modeIndex] + "_level"
							+ scoreCount.toString(),
							"id", this.getPackageName()));
					scoreLabel.setText("Level " + scoreLevel);

					scoreLabel = (TextView) findViewById(resources.getIdentifier("lbl_"
							+ modeNames[modeIndex] + "_score"
							+ scoreCount.toString(), "id", this.getPackageName()));
					scoreLabel.setText(scorePoint.toString() + " points");
				}
			}
		}
	}

	public void displayHome(View view)
	{
		returnToMain();
	}

	public void displayMoreGames(View view)
	{
		Intent intent;

		intent = new Intent(Intent.ACTION_VIEW);
		// Uses the same store-app-then-web fallback as the home screen's developer page.
		intent.setData(Uri.parse("market://developer?id=ExampleStudio"));

		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException exc)
		{
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));

			try
			{
				startActivity(intent);
			}
			catch (ActivityNotFoundException exc2)
			{
				Toast.makeText(this,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.express_statistics);

		helper = new UiHelper();

		adView = (AdView) this.findViewById(R.id.adView);
		helper.loadAd(this, adView, "mode");

		menuButton = (Button) findViewById(R.id.btn_menu);

		helper.setTouchBackgrounds(menuButton, R.drawable.menu, R.drawable.menut);

		// The interstitial request starts at creation so that an ad may be ready by the time back
		// is pressed.
		loadInterstitial("fullscreen");
		loadScores();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event reacts; repeats from holding the key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			finish();
			showInterstitial();
		}

		return super.onKeyDown(keyCode, event);
	}
}
