package app.clock.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valrorix.clock.timer.theme.MainActivity;

/**
 * Stateless callback that ignores the object it receives.
 */
public final class MainActivityCallback implements ActivityResultCallback {

    public static final MainActivityCallback INSTANCE = new MainActivityCallback();

    @Override
    public final void onActivityResult(Object result) {
        // Any non-null argument that is not an ActivityResult throws ClassCastException here.
        ActivityResult event = (ActivityResult) result;
        int x = MainActivity.FIRST_TAB_INDEX;
    }
}
