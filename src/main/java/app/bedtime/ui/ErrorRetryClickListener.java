package app.bedtime.ui;

import android.view.View;

import app.ui.binding.ListScreenBinding;

public final class ErrorRetryClickListener implements View.OnClickListener {
    public final BedtimeListFragment fragment;
    public final ListScreenBinding binding;

    public ErrorRetryClickListener(final BedtimeListFragment fragment, final ListScreenBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(final View view) {
        final BedtimeListFragment fragment = this.fragment;
        // Reload the list type that is currently shown
        final int ordinal = fragment.getContentType().ordinal();
        // Ordinals 0, 1, 2, 4 and 5 have their own loaders. Ordinal 3 and any ordinal past 5 fall
        // back to loadSleepTherapyCategories, so reordering the list-type enum changes which loader runs.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            fragment.loadSleepTherapyCategories();
                        } else {
                            fragment.loadSleepTherapySounds();
                        }
                    } else {
                        fragment.loadMeditationSounds();
                    }
                } else {
                    fragment.loadRelaxSounds();
                }
            } else {
                fragment.loadStories(BedtimeListFragment.LoadMode.Initial);
            }
        } else {
            fragment.loadMeditationCategories();
        }
        // The error view is hidden after the reload call, so a new failure has to show it again.
        final View errorLayout = this.binding.emptyContainer;
        errorLayout.setVisibility(View.GONE);
    }
}
