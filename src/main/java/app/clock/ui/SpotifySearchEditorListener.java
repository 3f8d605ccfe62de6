/*
 * On the keyboard's search action, clears the activity's searchLoaded flag, runs a track search
 * with the field's current text and hides the soft keyboard.
 */
package app.clock.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valrorix.clock.timer.theme.SpotifyActivity;

import java.util.Objects;

public final class SpotifySearchEditorListener implements TextView.OnEditorActionListener {
    private final SpotifyActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Objects.requireNonNull(this.activity);
        // 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false so the default
        // handling runs.
        if (i != 3) {
            return false;
        }
        this.activity.searchLoaded = false;
        this.activity.searchTracks(this.activity.searchEditText.getText().toString());
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow( this.activity.searchEditText.getWindowToken(), 0);
        // Returning true reports the action as consumed.
        return true;
    }

    public SpotifySearchEditorListener(SpotifyActivity activity) {
        this.activity = activity;
    }
}
