/*
 * Full-screen themed splash screen with a header, a license text whose links can be tapped, and
 * instructions. Its button opens ActivityIntro and closes the splash. Pressing back writes
 * "MainInitialSet" = false into the "TimerPrefs" preferences, closes every activity in the task
 * and ends the process.
 */
package com.valrorix.clock.timer.theme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import static app.clock.ui.AppState.applyAccentStyle;
import static app.clock.ui.AppState.applyAppTheme;

public class ActivitySplash extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        SharedPreferences pref;
        SharedPreferences.Editor edit;

        // Mode 0 is Context.MODE_PRIVATE. The flag is written before finishAffinity and
        // System.exit end the app.
        pref = getApplicationContext().getSharedPreferences("TimerPrefs", 0);
        edit = pref.edit();
        edit.putBoolean("MainInitialSet", false);
        edit.apply();
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Theme and accent are applied before inflation, so the inflated views pick them up.
        applyAppTheme(this);
        applyAccentStyle(this);
        setContentView(R.layout.activity_splash);

        TextView textHead = findViewById(R.id.textHead);
        TextView textLicense = findViewById(R.id.textLicense);
        TextView textInstructions = (TextView) findViewById(R.id.textInstructions);


        // This looks up the same view as textLicense. LinkMovementMethod makes link spans in it
        // respond to taps.
        TextView textLicense2 = (TextView) findViewById(R.id.textLicense);
        textLicense2.setMovementMethod(LinkMovementMethod.getInstance());

        Button buttonContinueWithAds = (Button) findViewById(R.id.buttonContinueWithAds);
        buttonContinueWithAds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // finish() takes the splash off the back stack, so pressing back in ActivityIntro
                // does not return here.
                Intent intent = new Intent(v.getContext(), ActivityIntro.class);
                startActivity(intent);
                finish();


            }
        });
    }
}
