package app.bedtime.ui;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeActivityV2;

public final class BedtimePagerAdapter extends FragmentStateAdapter {
    public BedtimePagerAdapter(final BedtimeActivityV2 bedtimeActivity) {
        super(bedtimeActivity);
    }

    @Override
    public int getItemCount() {
        // The pager always reports twelve pages, whatever data is loaded.
        return 12;
    }
}
