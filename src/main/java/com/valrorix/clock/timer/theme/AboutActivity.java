/*
 * Shows an about screen styled from the app's saved theme. AppState applies the theme and accent
 * before the layout is inflated. The window status-bar flags and the toolbar title color follow
 * the selected theme's white-theme flag. The screen then fills in the edition label, the version
 * text and a privacy link.
 */
package com.valrorix.clock.timer.theme;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.clock.ui.AppState;
import app.clock.ui.AppUtils;
import app.clock.ui.IntentLauncher;
import app.clock.ui.SettingsStore;

public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Set theme and accent style
        AppState.applyAppTheme(this);
        // Both theme calls run before setContentView further down; keep that order when moving
        // code.
        AppState.applyAccentStyle(this);

        // LIGHT_STATUS_BAR asks for dark status bar icons
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            // LAYOUT_FULLSCREEN | LAYOUT_STABLE lets the layout draw under the status bar, which is why the color below is set
            // to transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // setStatusBarColor exists only from API 21, so the call is guarded and older devices keep
        // their default bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }

        setContentView((int) R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);
        // The title color follows the same flag as the status bar: white text on non-white themes,
        // black text on white themes.
        if (!AppState.whiteThemeFlags[AppState.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.textFullBlack));
        }
        ImageView headerImage = findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.about));
        TextView textViewLicenseType = (TextView) findViewById(R.id.textLicenseType);
        // In-app purchase state is loaded before AppUtils.isPremium chooses between the premium
        // and free edition labels.
        SettingsStore.loadInAppPurchases(getApplicationContext());
        Log.d("purchase", "Is app silver?=" + AppState.isWidgetPinned);

        if (AppUtils.isPremium()) {
            textViewLicenseType.setText(getString(R.string.premium));
        }else{
            textViewLicenseType.setText(getString(R.string.free_edition));
        }

        ((TextView) findViewById(R.id.textVersionNumber)).setText(getString(R.string.strVersion) + ": 2.39\n© 2023 Example Apps");

        TextView textViewPrivacy = findViewById(R.id.textPrivacy);
        // ORs the underline flag into the current paint flags, so flags already set on the view
        // are kept.
        textViewPrivacy.setPaintFlags(textViewPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        textViewPrivacy.setClickable(true);
        // IntentLauncher serves as the click listener and carries a VIEW intent for the privacy
        // page.
        textViewPrivacy.setOnClickListener(
                new IntentLauncher(AboutActivity.this, new Intent("android.intent.action.VIEW", Uri.parse("https://exampleapps.example/privacy")))
        );
        TextView textViewHead = findViewById(R.id.textHead);
        TextView textViewIns = findViewById(R.id.textInstructions);

    }
}
