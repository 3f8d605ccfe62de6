package app.bedtime.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeActivityV2;

public final class BedtimePagerAdapter extends FragmentStateAdapter {
    /**
     * The category of each page, in the tab order of BedtimeTabConfigurator.
     */
    private static final SoundCategory[] PAGES = {
            SoundCategory.NATURE, SoundCategory.RELAX, SoundCategory.HEALING_CHANTS, SoundCategory.MAGICAL_MUSIC,
            SoundCategory.BABY_SLEEP, SoundCategory.STORIES, SoundCategory.HEALING_INSOMNIA,
            SoundCategory.SEVEN_DAYS_DEEP_SLEEP, SoundCategory.SLEEP_STRESS, SoundCategory.BRAIN_WAVE,
            SoundCategory.YOGA_INSTRUMENTS, SoundCategory.SOLFEGGIO_FREQUENCE};

    public BedtimePagerAdapter(final BedtimeActivityV2 bedtimeActivity) {
        super(bedtimeActivity);
    }

    @Override
    public int getItemCount() {
        // The pager always reports twelve pages, whatever data is loaded.
        return 12;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The sleep story page is the paged story list; every other page is the sound grid of its
        // category.
        if (PAGES[position] == SoundCategory.STORIES) {
            return BedtimeListFragment.Companion.newInstance(1, null);
        }
        return BedtimeListTabFragment.factory.newInstance(PAGES[position].value);
    }
}
