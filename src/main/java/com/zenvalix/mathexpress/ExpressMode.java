/*
 * Shows the three Express mode buttons; each saves 1, 2 or 5 under "expressmode" in the
 * "MathExpress" preferences, then opens ExpressGame, which reads that key in onCreate to pick its
 * time limit and score keys. The menu button and the back key finish this screen and open
 * MainActivity. A banner ad and pressed-state backgrounds are set up in onCreate through UiHelper.
 */
package com.zenvalix.mathexpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

public class ExpressMode extends Activity {
    UiHelper helper = new UiHelper();
    private AdView adView;

    private Button homeButton, mode1Button, mode2Button, mode5Button;

    public void goHome() {
        finish();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * commit writes synchronously, so the mode is stored before startActivity launches
     * ExpressGame.
     */
    public void saveExpressMode(Integer newMode) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MathExpress", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt("expressmode", newMode);
        editor.commit();
    }

    public void displayHome(View v) {
        goHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.express_modes);

        helper = new UiHelper();
        adView = (AdView)this.findViewById(R.id.adView);

        helper.loadAd(this, adView, "mode");
        homeButton = (Button)findViewById(R.id.btn_menu);
        mode1Button = (Button)findViewById(R.id.btn_express_mode1);
        mode2Button = (Button)findViewById(R.id.btn_express_mode2);
        mode5Button = (Button)findViewById(R.id.btn_express_mode5);

        helper.setTouchBackgrounds(homeButton, R.drawable.menu,R.drawable.menut);
        helper.setTouchBackgrounds(mode1Button, R.drawable.express_mode1, R.drawable.express_mode1s);
        helper.setTouchBackgrounds(mode2Button, R.drawable.express_mode2, R.drawable.express_mode2s);
        helper.setTouchBackgrounds(mode5Button, R.drawable.express_mode5, R.drawable.express_mode5s);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press goes home; the event is still passed to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            goHome();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * In ExpressGame, modes 1, 2 and 5 give 60, 120 and 300 seconds, and only mode 1 adds
     * subtraction.
     */
    public void playExpressMode1(View v) {
        saveExpressMode(1);

        Intent intent = new Intent(this, ExpressGame.class);
        startActivity(intent);
    }

    public void playExpressMode2(View v) {
        saveExpressMode(2);

        Intent intent = new Intent(this, ExpressGame.class);
        startActivity(intent);
    }

    public void playExpressMode5(View v) {
        saveExpressMode(5);

        Intent intent = new Intent(this, ExpressGame.class);
        startActivity(intent);
    }
}
