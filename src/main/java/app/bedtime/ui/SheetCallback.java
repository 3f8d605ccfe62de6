/*
 * Bottom sheet callback whose slide and state hooks are both empty, so attaching it leaves the
 * sheet's behavior unchanged.
 */
package app.bedtime.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
    }
}
