/*
 * Shows a static terms screen built from its layout, with the layout's toolbar as the action bar
 * and its Up arrow closing the screen.
 */
package com.valrorix.clock.timer.theme.ui.premium;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valrorix.clock.timer.theme.R;

/** The subscription's terms, opened from the premium screen's details link. */
public class SubscriptionDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar() can return null, so Up is only enabled when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() returns to the screen beneath on the back stack; every other item gets the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
