/*
 * Home screen activity: a full-screen, portrait menu whose buttons start the game, how-to-play or
 * statistics screens, rate the app, or exit. It loads a banner ad and gives each menu button
 * pressed and released backgrounds. On the first window focus change it measures the guide table
 * and stores derived cell sizes in shared preferences. Pressing back asks whether to open the
 * developer's store page.
 */
package com.zenvalix.mathexpress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity
{
	private Button newGameButton;
	private Button howToPlayButton;
	private Button statisticsButton;
	private Button rateButton;
	private TableLayout guideTable;

	private AdView adView;

	UiHelper helper = new UiHelper();
	/**
	 * Makes saveScale run only once, on the first focus change, by which time layout has normally
	 * given the guide table its width.
	 */
	private boolean scaled = false;

	public void saveScale()
	{
		Integer guideTableWidth;

		Integer guideTableLeft = guideTable.getPaddingLeft();
		guideTableWidth = guideTable.getWidth();

		// The left padding is treated as the gap around cells: four columns with five gaps give
		// scaleWidth, and eight with nine gaps give scaleHeight. With a width of 1000 and padding
		// of 10, this gives (1000-50)/4 = 237 and (1000-90)/8 = 113 by integer division.
		Integer scaleWidth = (guideTableWidth - (guideTableLeft * 5)) / 4;
		Integer scaleHeight = (guideTableWidth - (guideTableLeft * 9)) / 8;

		SharedPreferences.Editor editor = getApplicationContext()
				.getSharedPreferences("MathExpress",
						android.content.Context.MODE_PRIVATE).edit();
		editor.putInt("scaleWidth", scaleWidth);
		editor.putInt("scaleHeight", scaleHeight);
		// commit writes synchronously and returns only once the values are stored.
		editor.commit();
	}

	public void openDeveloperPage()
	{
		Intent intent;

		intent = new Intent(Intent.ACTION_VIEW);
		// Tries the store app's URI first. If no activity handles it, it falls back to the web
		// page, and it shows a toast if that fails too.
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

	public void createNewGame(View view)
	{
		startActivity(new Intent(this, ExpressMode.class));
	}

	public void displayStatistics(View view)
	{
		startActivity(new Intent(this, Statistics.class));
	}

	public void exitGame(View view)
	{
		// Ends the whole process at once rather than just finishing this activity.
		System.exit(0);
	}

	public void howtoplay(View view)
	{
		startActivity(new Intent(this, Howtoplay.class));
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back does not close this screen here; the dialog's listeners
		// decide what follows.
		new AlertDialog.Builder(this)
				.setMessage("Do you want to download more games?")
				.setPositiveButton("Yes", new DownloadYesListener(this))
				.setNegativeButton("No", new DownloadNoListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_activity);

		helper = new UiHelper();

		adView = (AdView) this.findViewById(R.id.adView);
		// The tag argument does not change the request that UiHelper builds.
		helper.loadAd(this, adView, "home");

		guideTable = (TableLayout) findViewById(R.id.guideTable);

		newGameButton = (Button) findViewById(R.id.btn_newgame);
		howToPlayButton = (Button) findViewById(R.id.btn_howtoplay);
		statisticsButton = (Button) findViewById(R.id.btn_statistics);
		rateButton = (Button) findViewById(R.id.btn_rate);

		helper.setTouchBackgrounds(newGameButton, R.drawable.newgame,
				R.drawable.newgamet);
		helper.setTouchBackgrounds(howToPlayButton, R.drawable.howtoplay,
				R.drawable.howtoplayt);
		helper.setTouchBackgrounds(statisticsButton, R.drawable.statistics,
				R.drawable.statisticst);
		helper.setTouchBackgrounds(rateButton, R.drawable.rate, R.drawable.ratet);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// After the first call the flag stays true for the life of this activity, so later focus
		// changes skip the measuring.
		if (scaled == false)
		{
			saveScale();
			scaled = true;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	public void rateMathExpressGame(View view)
	{
		Intent intent;

		intent = new Intent(Intent.ACTION_VIEW);
		// Uses the same two-step fallback as openDeveloperPage, aimed at this app's own listing.
		intent.setData(Uri.parse("market://details?id=com.example.mathexpress"));

		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException exc)
		{
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.mathexpress"));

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
}
