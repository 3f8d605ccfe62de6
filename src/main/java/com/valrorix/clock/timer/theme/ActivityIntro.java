/*
 * A one-screen activity: it applies the app theme and accent, shows the intro layout, and on the
 * continue button opens ActivityPurchases with the ComingFromIntro extra set to true, then
 * finishes itself.
 */
package com.valrorix.clock.timer.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import static app.clock.ui.AppState.applyAccentStyle;
import static app.clock.ui.AppState.applyAppTheme;

// Shown once after the splash (and once to a returning user): leads to the introductory offer,
// which ActivityPurchases shows with its trial plans when it comes from here.
public class ActivityIntro extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and accent are applied before setContentView, so the layout is inflated after they
        // are in place.
        applyAppTheme(this);
        applyAccentStyle(this);
        setContentView(R.layout.activity_intro);

        Button buttonContinue = (Button) findViewById(R.id.buttonIntroContinue);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityPurchases.class);
                intent.putExtra("ComingFromIntro", true);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the purchases
                // screen does not return here.
                finish();
            }
        });
    }
}
