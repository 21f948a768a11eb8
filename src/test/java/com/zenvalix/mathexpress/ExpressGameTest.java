/*
 * Drives ExpressGame under Robolectric through its deal, matching, level passing, pause, game
 * over, sound, Back key and high-score table. Each test stores the mode under expressmode in the
 * shared prefs before building the activity, so the game built next sees that mode. Sounds are
 * observed through ShadowMediaPlayer: the @Before hook gives every source a short duration and
 * collects each created player's shadow, and started() searches that list. Time moves only when
 * idle() advances the main looper, so clock ticks, delayed clears and level changes happen exactly
 * at those calls.
 */
package com.zenvalix.mathexpress;

import static com.zenvalix.mathexpress.Screens.answer;
import static com.zenvalix.mathexpress.Screens.next;
import static com.zenvalix.mathexpress.Screens.opened;
import static com.zenvalix.mathexpress.Screens.prefs;
import static com.zenvalix.mathexpress.Screens.press;
import static com.zenvalix.mathexpress.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class ExpressGameTest
{
	/**
	 * Shadows of every MediaPlayer created during a test, in creation order; filled by the create
	 * listener, read by started() and by the sound test's check on the newest player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void hostPlaysTheRawSounds()
	{
		// Every source reports a 100 ms duration and no preparation delay, so the game's raw
		// sounds can be prepared and played on the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static ExpressGame start(int mode)
	{
		// commit writes synchronously, so the mode is stored before the activity is built.
		prefs().edit().putInt("expressmode", mode).commit();
		// setup runs create, start, postCreate, resume and visible, so the board is already dealt
		// when the test looks at it.
		return Robolectric.buildActivity(ExpressGame.class).setup().get();
	}

	private static void idle(long millis)
	{
		// Moves the paused main looper's clock forward and runs every task due by then; this is
		// the only way timers and delayed work fire in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int value(View cell)
	{
		// Tags read skin-value, so a tag such as expressbtn3-12 gives 12.
		return Integer.parseInt(((String) cell.getTag()).split("-")[1]);
	}

	private static int background(View view)
	{
		// The resource the current background was inflated from; the tests tell cell and button
		// states apart by it.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(ExpressGame game, int id)
	{
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** Two enabled cells whose values are equal, or differ when same is false. */
	private static Button[] pair(ExpressGame game, boolean same)
	{
		// Scans ordered pairs in cell order and returns the first hit; disabled, already cleared
		// cells are skipped, and the method gives null when no such pair is left.
		for (Button a : game.cells)
			for (Button b : game.cells)
				if (a != b && a.isEnabled() && b.isEnabled() && (value(a) == value(b)) == same)
					return new Button[] { a, b };
		return null;
	}

	private static void tap(Button[] cells)
	{
		// A down event alone is enough for the game to take a tap here.
		for (Button cell : cells)
			touch(cell, MotionEvent.ACTION_DOWN);
	}

	private boolean started(int sound)
	{
		// Several states count because a 100 ms sound may already have finished or moved on by the
		// time of the check.
		for (ShadowMediaPlayer player : players)
			if (player.getSourceResId() == sound && (player.getState() == State.STARTED
					|| player.getState() == State.PLAYBACK_COMPLETED || player.getCurrentPositionRaw() > 0))
				return true;
		return false;
	}

	/** The faces' operands, each face checked against the value that its cell's tag carries. */
	private static List<Integer> operands(ExpressGame game, boolean additionOnly)
	{
		List<Integer> operands = new ArrayList<Integer>();
		for (Button cell : game.cells)
		{
			String face = cell.getText().toString();
			// Splitting on either sign turns 7+5 into 7 and 5, while a plain number stays one part
			// and must equal the tag's value.
			String[] parts = face.split("[+-]");
			if (parts.length == 1)
			{
				assertEquals(value(cell), Integer.parseInt(face));
				continue;
			}
			int first = Integer.parseInt(parts[0]), second = Integer.parseInt(parts[1]);
			// With additionOnly, any face that shows a minus fails.
			assertFalse(face, additionOnly && face.contains("-"));
			// A face such as 12-5 must carry 7 in its tag, and 7+5 must carry 12.
			assertEquals(face, value(cell), face.contains("-") ? first - second : first + second);
			operands.add(first);
			operands.add(second);
		}
		return operands;
	}

	@Test
	public void boardDealsSixteenSumsTwiceWithTheModesClockAndTheFirstTapStartsIt()
	{
		// Each row pairs a mode with the logo it shows; the clocks are that mode's minutes.
		int[][] modes = { { 1, R.drawable.logo_express1 }, { 2, R.drawable.logo_express2 },
				{ 5, R.drawable.logo_express5 } };
		String[] clocks = { "01:00", "02:00", "05:00" };
		for (int m = 0; m < 3; m++)
		{
			ExpressGame game = start(modes[m][0]);
			// 32 cells: sixteen distinct values, each dealt twice, as the counts below require.
			assertEquals(32, game.gridView.getAdapter().getCount());
			Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
			for (Button cell : game.cells)
			{
				String skin = ((String) cell.getTag()).split("-")[0];
				assertTrue(skin, skin.matches("expressbtn[1-5]"));
				assertEquals(game.getResources().getIdentifier(skin, "drawable", game.getPackageName()),
						background(cell));
				counts.merge(value(cell), 1, Integer::sum);
			}
			assertEquals(16, counts.size());
			assertTrue(counts.values().stream().allMatch(count -> count == 2));
			// Modes 2 and 5 may show only additions; mode 1 may also show subtractions.
			operands(game, modes[m][0] != 1);
			assertEquals(clocks[m], text(game, R.id.lbl_time_left));
			assertEquals(modes[m][1], background(game.findViewById(R.id.main_express_logo)));
			assertTrue(game.findViewById(R.id.adView).isShown());

			// No clock exists until the first tap.
			assertNull(game.gameTimer);
			touch(game.cells.get(0), MotionEvent.ACTION_DOWN);
			// gameState values seen in these tests: 0 after a new game, 1 running, 3 paused, -1
			// over.
			assertEquals(1, (int) game.gameState);
			assertNotNull(game.gameTimer);
			assertEquals(R.drawable.pause, background(game.findViewById(R.id.btn_pause)));
		}
	}

	@Test
	public void aMatchScoresAndClearsWhileAMismatchIsRestored()
	{
		ExpressGame game = start(2);
		Button[] match = pair(game, true);
		// Selecting a cell swaps its background to the skin name plus s, such as expressbtn3s.
		touch(match[0], MotionEvent.ACTION_DOWN);
		assertEquals(game.getResources().getIdentifier(((String) match[0].getTag()).split("-")[0] + "s",
				"drawable", game.getPackageName()), background(match[0]));
		touch(match[1], MotionEvent.ACTION_DOWN);
		// One pair scores 20, shown five digits wide, and the best score follows it at once.
		assertEquals("SCORE: 00020", text(game, R.id.lbl_total_score));
		assertEquals("BEST: 00020", text(game, R.id.lbl_best_score));
		assertTrue(started(R.raw.getgoal));
		// Matched cells are cleared after a delay, so 100 ms of looper time runs before they are
		// checked.
		idle(100);
		for (Button cell : match)
		{
			assertFalse(cell.isEnabled());
			assertEquals("", cell.getText().toString());
			assertEquals(R.drawable.transparent, background(cell));
		}

		Button[] mismatch = pair(game, false);
		int[] faces = { background(mismatch[0]), background(mismatch[1]) };
		tap(mismatch);
		// A mismatch is undone within 10 ms: both backgrounds return, and each tag keeps its
		// two-part skin-value form.
		idle(10);
		for (int i = 0; i < 2; i++)
		{
			assertEquals(faces[i], background(mismatch[i]));
			assertEquals(2, ((String) mismatch[i].getTag()).split("-").length);
		}
		assertEquals("SCORE: 00020", text(game, R.id.lbl_total_score));
	}

	@Test
	public void clearingTheBoardPassesTheLevelAndDealsTheNextOne()
	{
		ExpressGame game = start(5);
		// Sixteen pairs clear the 32-cell board; the looper is not run after the last tap, so the
		// state right after that tap can be checked.
		for (int pairs = 0; pairs < 16; pairs++)
		{
			tap(pair(game, true));
			if (pairs < 15)
				idle(100);
		}
		// The last match stops the clock at once.
		assertNull(game.gameTimer);
		idle(100);
		assertEquals(R.drawable.bgpassed, background(game.gridView));
		assertTrue(started(R.raw.passed));

		// The next level is dealt within 1.5 s of the passed screen.
		idle(1500);
		assertEquals("Level 2", text(game, R.id.lbl_level));
		// 16 pairs at 20 points each give 320.
		assertEquals("SCORE: 00320", text(game, R.id.lbl_total_score));
		assertNotNull(game.gameTimer);
		for (Button cell : game.cells)
			assertTrue(cell.isEnabled());
		// Level 2 deals only additions, and every operand is below 10.
		assertTrue(operands(game, true).stream().allMatch(operand -> operand < 10));
		idle(1000);
		// The new level restarts mode 5's five minutes, and one second later it has ticked once.
		assertEquals("04:59", text(game, R.id.lbl_time_left));
	}

	@Test
	public void pauseStopsAndResumesTheClockAndStartsANewGameAfterGameOver()
	{
		ExpressGame game = start(1);
		View pause = game.findViewById(R.id.btn_pause);
		// Before the first tap, the pause button starts the game instead of pausing it.
		pause.performClick();
		assertEquals(1, (int) game.gameState);
		idle(5000);
		String left = text(game, R.id.lbl_time_left);

		pause.performClick();
		assertEquals(3, (int) game.gameState);
		assertEquals(View.INVISIBLE, game.gridView.getVisibility());
		assertEquals(View.VISIBLE, game.gameOverTable.getVisibility());
		assertEquals(R.drawable.gamepaused, background(game.findViewById(R.id.lbl_pause_over)));
		assertEquals(R.drawable.resume, background(pause));
		// Ten paused seconds leave the clock where it stood.
		idle(10000);
		assertEquals(left, text(game, R.id.lbl_time_left));

		pause.performClick();
		assertEquals(1, (int) game.gameState);
		assertEquals(View.VISIBLE, game.gridView.getVisibility());
		assertEquals(View.INVISIBLE, game.gameOverTable.getVisibility());
		assertEquals(R.drawable.timeout, background(game.findViewById(R.id.lbl_pause_over)));
		// 5000 ms already run plus 54999 ms here is 59999 ms, one short of the minute, so the game
		// still runs; two more seconds end it.
		idle(60000 - 5000 - 1);
		assertEquals(1, (int) game.gameState);
		idle(2000);
		assertEquals(-1, (int) game.gameState);

		// After game over the same button starts a new game in state 0, with the full minute back.
		pause.performClick();
		assertEquals(0, (int) game.gameState);
		assertEquals(View.VISIBLE, game.gridView.getVisibility());
		assertEquals("01:00", text(game, R.id.lbl_time_left));
	}

	@Test
	public void soundButtonFlipsTheFlagAndSilencesTheGame()
	{
		ExpressGame game = start(2);
		View sound = game.findViewById(R.id.btn_soundflag);
		assertEquals(R.drawable.soundon, background(sound));
		sound.performClick();
		// The getInt default differs from the expected value, so a missing soundFlag key fails the
		// check.
		assertEquals(0, prefs().getInt("soundFlag", 1));
		assertEquals(R.drawable.soundoff, background(sound));
		tap(pair(game, true));
		assertEquals("SCORE: 00020", text(game, R.id.lbl_total_score));
		assertFalse(started(R.raw.getgoal));
		// The newest player is in END, the state release leaves a player in.
		assertEquals(State.END, players.get(players.size() - 1).getState());

		sound.performClick();
		assertEquals(1, prefs().getInt("soundFlag", 0));
		assertEquals(R.drawable.soundon, background(sound));

		// Sounds the host cannot load leave the button and the game working.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		game = start(2);
		sound = game.findViewById(R.id.btn_soundflag);
		sound.performClick();
		sound.performClick();
		tap(pair(game, true));
		assertEquals("SCORE: 00020", text(game, R.id.lbl_total_score));
	}

	@Test
	public void gameOverSavesTheBestAndReplayStoresTheNamedHighScore()
	{
		ExpressGame game = start(1);
		tap(pair(game, true));
		// One full minute of mode 1 runs the clock out.
		idle(60000);
		assertEquals("00:00", text(game, R.id.lbl_time_left));
		assertEquals(-1, (int) game.gameState);
		assertEquals(View.INVISIBLE, game.gridView.getVisibility());
		assertEquals(View.VISIBLE, game.gameOverTable.getVisibility());
		// The best score and level are kept per mode, under keys ending in the mode number.
		assertEquals(20, prefs().getInt("bestscore1", 0));
		assertEquals(1, prefs().getInt("bestlevel1", 0));
		assertTrue(started(R.raw.gameover));
		assertEquals(View.VISIBLE, game.nameInput.getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.lbl_enter_name).getVisibility());

		// A typed name is stored with the score at rank 1 of mode 1's table when btn_letsplay_game
		// is pressed, and that press also starts a new game.
		game.nameInput.setText("A");
		game.findViewById(R.id.btn_letsplay_game).performClick();
		assertEquals("A", prefs().getString("express1name1", null));
		assertEquals(20, prefs().getInt("express1score1", 0));
		assertEquals(1, prefs().getInt("express1level1", 0));
		assertEquals(0, (int) game.gameState);
		assertEquals(View.INVISIBLE, game.gameOverTable.getVisibility());
		assertEquals("SCORE: 00000", text(game, R.id.lbl_total_score));
		assertEquals("BEST: 00020", text(game, R.id.lbl_best_score));
		assertEquals("01:00", text(game, R.id.lbl_time_left));
	}

	@Test
	public void backPausesAndAsksThenYesSavesAndReturnsToTheModesThroughTheInterstitial()
	{
		ExpressGame game = start(1);
		tap(pair(game, true));
		// Back during play pauses the game (state 3) before asking.
		game.onBackPressed();
		assertEquals(3, (int) game.gameState);
		assertEquals("Confirm to exit Express 1?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// No keeps the game paused and open.
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, (int) game.gameState);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNull(game.gameTimer);
		// Yes with no name typed stores the score under Player.
		assertEquals("Player", prefs().getString("express1name1", null));
		assertEquals(20, prefs().getInt("express1score1", 0));
		// The ad stub's show closes at once, and that close leads to the modes screen being the
		// next started activity.
		assertEquals(ExpressMode.class.getName(), opened(game));

		ShadowAlertDialog.reset();
		game = start(1);
		// Back before any score shows no dialog, finishes the game and starts no other screen.
		game.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.isFinishing());
		assertNull(next(game));
	}

	@Test
	public void gameButtonsOpenTheGuideAndStatistics()
	{
		ExpressGame game = start(5);
		press(game, "How to Play");
		assertEquals(Howtoplay.class.getName(), opened(game));
		press(game, "Statistics");
		assertEquals(Statistics.class.getName(), opened(game));
	}

	@Test
	@Config(qualifiers = "w200dp-h300dp")
	public void aScreenUnderThreePointThreeInchesHidesTheBanner()
	{
		// 200 by 300 dp is 1.25 by 1.875 inches at 160 dp per inch, a diagonal of about 2.25
		// inches.
		View adView = start(5).findViewById(R.id.adView);
		assertEquals(View.INVISIBLE, adView.getVisibility());
		assertFalse(adView.isEnabled());
	}

	@Test
	public void insertHighScoreRanksShiftsAndPutsTiesBelowInTheModesTable()
	{
		ExpressGame game = start(2);
		// Trace: a, b, c and then d fill four ranks, and e 20 goes in above d 10. f 5 finds the
		// table full and is not stored. g 90 goes in first and pushes d out. The tied c stays
		// below the earlier a.
		Object[][] inserts = { { 50, "a" }, { 80, "b" }, { 50, "c" }, { 10, "d" }, { 20, "e" }, { 5, "f" },
				{ 90, "g" } };
		for (Object[] insert : inserts)
			game.insertHighScore((Integer) insert[0], 1, (String) insert[1]);
		int[] scores = { 90, 80, 50, 50, 20 };
		String[] names = { "g", "b", "a", "c", "e" };
		for (int rank = 1; rank <= 5; rank++)
		{
			assertEquals(scores[rank - 1], prefs().getInt("express2score" + rank, 0));
			assertEquals(names[rank - 1], prefs().getString("express2name" + rank, null));
		}
		// Everything lands in mode 2's table, the game's mode, even though 1 is passed as the
		// middle argument.
		assertFalse(prefs().contains("express1score1"));
	}

	@Test
	public void isNewHighScoreBeatsTheModesLastShownRank()
	{
		for (int mode : new int[] { 1, 2, 5 })
			for (int rank = 1; rank <= 5; rank++)
				prefs().edit().putInt("express" + mode + "score" + rank, 600 - rank * 100).commit();
		// Mode 1 compares with rank 5 (100), mode 2 with rank 3 (300) and mode 5 with rank 2
		// (400); a score must exceed that entry, and equalling it is not enough.
		int[][] lastShown = { { 1, 100 }, { 2, 300 }, { 5, 400 } };
		for (int[] mode : lastShown)
		{
			ExpressGame game = start(mode[0]);
			assertFalse(game.isNewHighScore(mode[1]));
			assertTrue(game.isNewHighScore(mode[1] + 1));
		}
	}

	@Test
	public void setScoreTextPadsToFiveDigitsWithGreyZeros()
	{
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		// 42 is padded to 00042 with the three leading zeros in grey and a second span in orange;
		// 123456, wider than five digits, is shown whole.
		new UiHelper().setScoreText(label, 42, "SCORE: ");
		assertEquals("SCORE: 00042", label.getText().toString());
		Spanned text = (Spanned) label.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(2, spans.length);
		assertEquals("000", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals(Color.rgb(160, 160, 160), spans[0].getForegroundColor());
		assertEquals(Color.rgb(249, 85, 5), spans[1].getForegroundColor());

		new UiHelper().setScoreText(label, 123456, "BEST: ");
		assertEquals("BEST: 123456", label.getText().toString());
	}

	@Test
	public void clockShowsMinutesAndSecondsLeft()
	{
		ExpressGame game = start(5);
		// The timer is built directly and onTick is called by hand, so no looper time passes.
		GameTimer timer = new GameTimer(game, 1000, 1000);
		// 125400 ms is 125 s, shown as 02:05; 9999 ms rounds down to 9 s; 6000000 ms is 6000 s,
		// shown as 100:00 because minutes are not capped at two digits.
		long[] millis = { 125400, 9999, 6000000 };
		String[] shown = { "02:05", "00:09", "100:00" };
		for (int i = 0; i < millis.length; i++)
		{
			timer.onTick(millis[i]);
			assertEquals(shown[i], text(game, R.id.lbl_time_left));
			// onTick also stores the whole seconds left in timeLimitSeconds.
			assertEquals(millis[i] / 1000, (long) game.timeLimitSeconds);
		}
	}

	@Test
	public void eachLevelDealsOperandsBelowItsBound()
	{
		ExpressGame game = start(2);
		List<Integer> sums = new ArrayList<Integer>();
		for (Button cell : game.cells)
			if (!sums.contains(value(cell)))
				sums.add(value(cell));
		Collections.sort(sums);
		// Level 1 deals exactly the sums 1 to 16.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16), sums);

		// Each row holds a level and the bound every operand must stay below once
		// prepareLevel(true) deals it; level 19, for example, keeps operands under 60.
		int[][] bounds = { { 3, 10 }, { 5, 20 }, { 9, 30 }, { 19, 60 }, { 29, 80 }, { 30, 100 } };
		for (int[] bound : bounds)
		{
			game.level = bound[0];
			game.prepareLevel(true);
			assertTrue(operands(game, true).stream().allMatch(operand -> operand < bound[1]));
		}
	}
}
