/*
 * Frees a media player once its playback completes, so each one-shot sound gives back its native
 * resources.
 */
package com.zenvalix.mathexpress;

import android.media.MediaPlayer;

class MediaReleaseListener implements MediaPlayer.OnCompletionListener
{
	final ExpressGame game;

	MediaReleaseListener(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mp.release();
	}
}
