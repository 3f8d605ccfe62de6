/*
 * Builds the tabbed sound library. It inflates the layout, wraps its views in a
 * TabbedLayoutBinding, and installs the toolbar as the action bar with an up arrow. A
 * BedtimePagerAdapter supplies one page per tab, and TabLayoutMediator keeps the tab strip and
 * pager in sync, with BedtimeTabConfigurator setting each tab.
 */
package com.valrorix.clock.timer.theme.ui.bedtime;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valrorix.clock.timer.theme.R;

import app.bedtime.ui.BedtimePagerAdapter;
import app.bedtime.ui.BedtimeTabConfigurator;
import app.ui.binding.TabbedLayoutBinding;

/**
 * The sleep sounds library: one tab per sound category over a ViewPager2. Category lists and the
 * sound screen opened from them are laid over the tabs in the container view.
 */
public final class BedtimeActivityV2 extends AppCompatActivity {
    public TabbedLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the view becomes the content view afterwards, so nothing is
        // attached here.
        View view = getLayoutInflater().inflate(R.layout.bedtime_activity_v2, null, false);
        // The casts must match the view types in bedtime_activity_v2; if an id's type changes, a
        // ClassCastException is thrown here at startup.
        binding = new TabbedLayoutBinding((ConstraintLayout) view, (AppBarLayout) view.findViewById(R.id.app_bar),
                (TabLayout) view.findViewById(R.id.tabLayout), (Toolbar) view.findViewById(R.id.toolbar),
                (ViewPager2) view.findViewById(R.id.viewPager));
        setContentView(binding.rootView);
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The adapter has to be set before attach; TabLayoutMediator.attach throws
        // IllegalStateException when the pager has no adapter.
        binding.viewPager.setAdapter(new BedtimePagerAdapter(this));
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new BedtimeTabConfigurator(this)).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen laid over the tabs first, then the library.
        if (item.getItemId() == android.R.id.home) {
            // Goes through back handling instead of finish, so anything on the back stack is
            // popped before the activity closes.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
