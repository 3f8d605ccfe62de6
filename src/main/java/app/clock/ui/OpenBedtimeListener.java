/*
 * Opens the bedtime screen when clicked, building an explicit intent from the fragment's context.
 */
package app.clock.ui;

import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeActivityV2;

public final class OpenBedtimeListener implements View.OnClickListener {

    public final BedtimeFragment fragment;

    @Override
    public final void onClick(View it) {
        int idx = BedtimeFragment.INITIAL_INDEX;
        // Started through the fragment, so the new activity is launched from the fragment's host.
        fragment.startActivity(new Intent(fragment.getContext(), BedtimeActivityV2.class));
    }

    public OpenBedtimeListener(BedtimeFragment fragment) {
        this.fragment = fragment;
    }
}
