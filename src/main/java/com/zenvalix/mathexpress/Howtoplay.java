/*
 * Displays the guide layout with a banner ad. The menu button finishes this screen and opens
 * MainActivity, while the back key only finishes it.
 */
package com.zenvalix.mathexpress;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

public class Howtoplay extends Activity {
    UiHelper helper = new UiHelper();
    private AdView adView;

    private Button homeButton;

    public void displayHome(View v) {
        // Display Main Menu
        finish();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.express_guide);

        helper = new UiHelper();
        adView = (AdView)this.findViewById(R.id.adView);

        helper.loadAd(this, adView, "mode");
        homeButton = (Button)findViewById(R.id.btn_menu);

        helper.setTouchBackgrounds(homeButton, R.drawable.menu,R.drawable.menut);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event closes the guide, showing the screen below it; the event still
        // reaches the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
