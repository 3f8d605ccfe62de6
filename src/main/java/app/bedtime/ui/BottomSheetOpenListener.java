/*
 * Opens the sound timer bottom sheet when its view is clicked, and gives the sheet a
 * TimerSoundSavingCallback wrapped around the same SwipeController.
 */
package app.bedtime.ui;

import android.view.View;

public final class BottomSheetOpenListener implements View.OnClickListener {
    
    public final SwipeController fragment;

    public BottomSheetOpenListener(SwipeController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SwipeController fragment = this.fragment;
        // The child fragment manager makes the sheet belong to this fragment, and the tag names it
        // within that manager.
        new TimerBottomSheet(new TimerSoundSavingCallback(fragment)).show(fragment.getChildFragmentManager(), "SoundTimerBottomSheet");
    }
}
