/*
 * Checks the statistics screen: each mode's five ranks are read from the name, level and score
 * prefs, missing entries get defaults, and More Games, Menu and Back behave as expected.
 */
package com.zenvalix.mathexpress;

import static com.zenvalix.mathexpress.Screens.back;
import static com.zenvalix.mathexpress.Screens.next;
import static com.zenvalix.mathexpress.Screens.opened;
import static com.zenvalix.mathexpress.Screens.prefs;
import static com.zenvalix.mathexpress.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
	private static String text(Statistics statistics, String label)
	{
		// Labels are looked up by resource name, such as lbl_express1_name1, so one helper reaches
		// every rank of every mode.
		return ((TextView) statistics.findViewById(statistics.getResources().getIdentifier(label, "id",
				statistics.getPackageName()))).getText().toString();
	}

	@Test
	public void listsEachModesTopEntriesWithDefaultsAndCutsLongNames()
	{
		prefs().edit().putString("express1name1", "abcdefghijklmnopqrstuvwxyz").putInt("express1level1", 3)
				.putInt("express1score1", 200).putString("express2name3", "exactly twenty chars")
				.putInt("express5score2", 40).commit();
		Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();

		// 26 letters are cut to the first 20 plus three dots; a name of exactly 20 characters is
		// shown whole.
		assertEquals("1. abcdefghijklmnopqrst...", text(statistics, "lbl_express1_name1"));
		assertEquals("Level 3", text(statistics, "lbl_express1_level1"));
		assertEquals("200 points", text(statistics, "lbl_express1_score1"));
		// An empty rank shows unknown, Level 0 and 0 points; a score stored alone, as for mode 5
		// rank 2, still shows the unknown name.
		assertEquals("5. unknown", text(statistics, "lbl_express1_name5"));
		assertEquals("Level 0", text(statistics, "lbl_express1_level5"));
		assertEquals("0 points", text(statistics, "lbl_express1_score5"));
		assertEquals("3. exactly twenty chars", text(statistics, "lbl_express2_name3"));
		assertEquals("2. unknown", text(statistics, "lbl_express5_name2"));
		assertEquals("40 points", text(statistics, "lbl_express5_score2"));
	}

	@Test
	public void menuAndBackReturnToTheMainMenuAndMoreGamesOpensTheDeveloperPage()
	{
		Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();
		press(statistics, "More Games");
		// More Games uses a market developer link, not a web page.
		assertEquals("market://developer?id=ExampleStudio", next(statistics).getDataString());
		press(statistics, "Menu");
		assertTrue(statistics.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(statistics));

		// A fresh screen is built because Menu finished the first one.
		statistics = Robolectric.buildActivity(Statistics.class).setup().get();
		back(statistics);
		assertTrue(statistics.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(statistics));
	}
}
