/*
 * Checks the main menu: full-screen window, banner, touch feedback on its four buttons, the scale
 * it stores, the screens its buttons open, the Rate fallbacks and the Back question. The shared
 * activity is given window focus after setup, before any test runs. Starts succeed whatever their
 * target until resolveOnly turns on activity checking; after that only intents an activity
 * resolves can open.
 */
package com.zenvalix.mathexpress;

import static com.zenvalix.mathexpress.Screens.answer;
import static com.zenvalix.mathexpress.Screens.back;
import static com.zenvalix.mathexpress.Screens.next;
import static com.zenvalix.mathexpress.Screens.opened;
import static com.zenvalix.mathexpress.Screens.prefs;
import static com.zenvalix.mathexpress.Screens.press;
import static com.zenvalix.mathexpress.Screens.resolveOnly;
import static com.zenvalix.mathexpress.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * JUnit builds a new instance for each test, so every test gets its own activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
			.windowFocusChanged(true).get();

	@Test
	public void startShowsTheFullScreenMenuWithTouchBackgroundsAndStoresTheScale()
	{
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.findViewById(R.id.adView).isShown());
		// Each row holds a button id, its normal drawable and the drawable shown while a finger is
		// down.
		int[][] buttons = { { R.id.btn_newgame, R.drawable.newgame, R.drawable.newgamet },
				{ R.id.btn_howtoplay, R.drawable.howtoplay, R.drawable.howtoplayt },
				{ R.id.btn_statistics, R.drawable.statistics, R.drawable.statisticst },
				{ R.id.btn_rate, R.drawable.rate, R.drawable.ratet } };
		for (int[] button : buttons)
		{
			View view = activity.findViewById(button[0]);
			assertTrue(view.isShown());
			touch(view, MotionEvent.ACTION_DOWN);
			assertEquals(button[2], shadowOf(view.getBackground()).getCreatedFromResId());
			touch(view, MotionEvent.ACTION_UP);
			assertEquals(button[1], shadowOf(view.getBackground()).getCreatedFromResId());
		}

		View guideTable = activity.findViewById(R.id.guideTable);
		int width = guideTable.getWidth(), padding = guideTable.getPaddingLeft();
		assertTrue(width > 0 && padding > 0);
		// The stored scale comes from the guide table; for example a 480 px table with 8 px
		// padding gives (480 − 40) / 4 = 110 and (480 − 72) / 8 = 51.
		assertEquals((width - padding * 5) / 4, prefs().getInt("scaleWidth", -1));
		assertEquals((width - padding * 9) / 8, prefs().getInt("scaleHeight", -1));
	}

	@Test
	public void menuButtonsOpenTheirScreens()
	{
		press(activity, "New Game");
		assertEquals(ExpressMode.class.getName(), opened(activity));
		press(activity, "How to Play");
		assertEquals(Howtoplay.class.getName(), opened(activity));
		press(activity, "Statistics");
		assertEquals(Statistics.class.getName(), opened(activity));
	}

	@Test
	public void howToPlayMenuOpensAFreshMainMenuAndBackClosesIt()
	{
		Howtoplay guide = Robolectric.buildActivity(Howtoplay.class).setup().get();
		assertTrue(guide.findViewById(R.id.adView).isShown());
		press(guide, "Menu");
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(guide));

		guide = Robolectric.buildActivity(Howtoplay.class).setup().get();
		back(guide);
		assertTrue(guide.isFinishing());
		assertNull(next(guide));
	}

	@Test
	public void rateOpensTheStoreThenTheWebPageThenAToast()
	{
		press(activity, "Rate");
		// With no activity checking every start succeeds, so the market link is what Rate tries
		// first.
		assertEquals("market://details?id=com.example.mathexpress", next(activity).getDataString());

		// Now nothing resolves: neither the market nor the web page opens, and a toast explains.
		resolveOnly(null);
		press(activity, "Rate");
		assertNull(next(activity));
		assertEquals("Could not open Android market, please install the market app.",
				ShadowToast.getTextOfLatestToast());

		// Once only the web page resolves, Rate starts it in place of the market link.
		resolveOnly("https://play.google.com/store/apps/details?id=com.example.mathexpress");
		press(activity, "Rate");
		assertEquals("https://play.google.com/store/apps/details?id=com.example.mathexpress",
				next(activity).getDataString());
	}

	@Test
	public void backAsksAndYesOpensTheDeveloperPageWhileNoClosesTheMenu()
	{
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to download more games?", shadowOf(dialog).getMessage());
		// Only the developer page resolves, so the started intent shows which link Yes uses.
		resolveOnly("https://play.google.com/store/apps/developer?id=ExampleStudio");
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", next(activity).getDataString());
		// Yes opens the page but leaves the menu open; No, below, finishes it.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}
}
