/*
 * Supplies the tab titles for a TabLayout that a TabLayoutMediator links to a pager. The mediator
 * calls onConfigureTab for each tab with its index, and that index alone picks one string
 * resource, read through the activity's resources. Only positions 0 to 11 get a title, so a page's
 * title depends only on where it sits in the pager. This order is not the order of SoundCategory
 * values: position 0 is nature, while SoundCategory.NATURE has value 10.
 */
package app.bedtime.ui;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeActivityV2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class BedtimeTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    
    /**
     * Strings are looked up through this activity on every call, so titles come from its resources
     * as they are at that moment.
     */
    public final BedtimeActivityV2 activity;

    public BedtimeTabConfigurator(BedtimeActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, int position) {
        AppCompatActivity appCompatActivity = this.activity;
        Resources resources;
        int resId;
        // Each case only picks the resource id; the lookup is shared below. Example: position 4
        // selects the baby_sleep string.
        switch (position) {
            case 0:
                resources = appCompatActivity.getResources();
                resId = R.string.nature;
                break;
            case 1:
                resources = appCompatActivity.getResources();
                resId = R.string.relax;
                break;
            case 2:
                resources = appCompatActivity.getResources();
                resId = R.string.healing_chants;
                break;
            case 3:
                resources = appCompatActivity.getResources();
                resId = R.string.magical_music;
                break;
            case 4:
                resources = appCompatActivity.getResources();
                resId = R.string.baby_sleep;
                break;
            case 5:
                resources = appCompatActivity.getResources();
                resId = R.string.sleep_story;
                break;
            case 6:
                resources = appCompatActivity.getResources();
                resId = R.string.healing_insomnia;
                break;
            case 7:
                resources = appCompatActivity.getResources();
                resId = R.string.seven_days_deep_sleep;
                break;
            case 8:
                resources = appCompatActivity.getResources();
                resId = R.string.sleep_stress;
                break;
            case 9:
                resources = appCompatActivity.getResources();
                resId = R.string.brain_wave;
                break;
            case 10:
                resources = appCompatActivity.getResources();
                resId = R.string.yoga_instrument;
                break;
            case 11:
                resources = appCompatActivity.getResources();
                resId = R.string.solfeggio_frequence;
                break;
            // A negative position or one above 11 returns without calling setText, so that tab's
            // text is left unchanged.
            default:
                return;
        }
        // Both locals are always assigned here, because the only path that skips them is the
        // default case, which has already returned.
        tab.setText(resources.getString(resId));
    }
}
