/*
 * Checks the mode screen: each Express button stores its number under expressmode and starts
 * ExpressGame, while both the Menu button and the Back key finish the screen and start
 * MainActivity. A fresh activity is built for the Back check because Menu has already finished the
 * first one.
 */
package com.zenvalix.mathexpress;

import static com.zenvalix.mathexpress.Screens.back;
import static com.zenvalix.mathexpress.Screens.opened;
import static com.zenvalix.mathexpress.Screens.prefs;
import static com.zenvalix.mathexpress.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressModeTest
{
	@Test
	public void modesStoreTheirModeAndStartTheGameWhileMenuAndBackOpenTheMainMenu()
	{
		ExpressMode modes = Robolectric.buildActivity(ExpressMode.class).setup().get();
		for (int mode : new int[] { 1, 2, 5 })
		{
			press(modes, "Express " + mode);
			assertEquals(mode, prefs().getInt("expressmode", 0));
			assertEquals(ExpressGame.class.getName(), opened(modes));
		}

		press(modes, "Menu");
		assertTrue(modes.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(modes));

		modes = Robolectric.buildActivity(ExpressMode.class).setup().get();
		back(modes);
		assertTrue(modes.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(modes));
	}
}
