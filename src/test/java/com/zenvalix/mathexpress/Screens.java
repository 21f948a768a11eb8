/*
 * Holds the tests' shared steps: the app's MathExpress preferences, touches, presses by visible
 * text, dialog answers, the Back key and a look at what was started. Steps that run listeners idle
 * the main looper first, and resolveOnly changes what the host can start for the rest of the test.
 */
package com.zenvalix.mathexpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests do as a person would: press buttons, touch views, read what was started.
 */
class Screens
{
	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("MathExpress", Context.MODE_PRIVATE);
	}

	static void touch(View view, int action)
	{
		// Down time and event time are 0, and the point (1,1) lies inside any laid-out view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Presses the one button that shows text, through its android:onClick. */
	static void press(Activity activity, String text)
	{
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches case-insensitive substrings, so the first hit must be the
		// intended button.
		found.get(0).performClick();
	}

	/** Presses a dialog's button; its listener runs from the main looper. */
	static void answer(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		// The click only posts the dialog's button message, so the listener runs when the looper
		// idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Back key as the screens that handle it in onKeyDown receive it. */
	static void back(Activity activity)
	{
		// Only a down event is sent, straight to onKeyDown.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static Intent next(Activity activity)
	{
		// Each call takes one intent off the queue of started activities; the result is null when
		// none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class of the next screen that activity started. */
	static String opened(Activity activity)
	{
		return next(activity).getComponent().getClassName();
	}

	/** Has the host refuse activities that nothing takes, then lets one take uri. */
	static void resolveOnly(String uri)
	{
		// From here on, starting an intent that no activity resolves fails, which the Rate
		// fallbacks depend on.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		if (uri == null)
			return;
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
