/*
 * Shared view helpers: single-colour text, banner ad requests, pressed and released touch
 * backgrounds for buttons, and zero-padded coloured score numbers written into labels.
 */
package com.zenvalix.mathexpress;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UiHelper
{
	public Spannable createColoredText(String source, int sourceColor)
	{
		Spannable colorText;

		colorText = new SpannableString(source);
		// The span covers the whole string, and exclusive flags keep text inserted at either edge
		// uncoloured.
		colorText.setSpan(
				new ForegroundColorSpan(sourceColor),
				0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return colorText;
	}

	public void loadAd(Context context, AdView adView, String adTag)
	{
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();

        adView.loadAd(adRequest);
	}

	public void setTouchBackgrounds(Button button, int releasedBackground, int pressedBackground)
	{
		// the second drawable is shown while pressed, the first after release
		button.setOnTouchListener(new ButtonTouchListener(this, pressedBackground,
				releasedBackground));
	}

	public void setScoreText(TextView targetLabel,
			Integer targetNumber, String description)
	{
		Integer zerosCount;
		
		// setText replaces any earlier contents before the appends below.
		targetLabel.setText(description);
		// Pads to five characters, with grey zeros before the orange number. So 42 gives the
		// description, a grey "000" and an orange "42". Numbers of five or more digits get no
		// padding, and a minus sign counts as a digit.
		zerosCount = 5 - targetNumber.toString().length();
		
		if (zerosCount > 0)
		{
			targetLabel.append(createColoredText("00000".substring(0,
					zerosCount), Color.rgb(160, 160, 160)));
		}
		
		targetLabel.append(createColoredText(targetNumber.toString(),
				Color.rgb(249, 85, 5)));		
	}
}
