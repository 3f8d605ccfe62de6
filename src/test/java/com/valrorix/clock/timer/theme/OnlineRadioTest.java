/*
 * Drives the online radio screen as a user would: it opens the screen from a running home with the
 * SenderActivity extra set to 1, adds two stations through the add dialog, picks one and saves. It
 * then checks AlarmPrefs, the adapter and the AppState fields written on Save. addStation fills
 * the dialog through collect, which gathers the dialog's EditText fields by walking its view tree.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.clock.ui.AppState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Online radio: stations are added, kept in AlarmPrefs, and the picked one becomes the sound. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRadioTest {

    /**
     * Relies on the dialog's name field coming before its URL field in view-tree order. It idles
     * the main looper after confirming, so work posted by the positive button has run before the
     * caller asserts.
     */
    private static void addStation(OnlineRadioActivity radio, String name, String url) {
        radio.findViewById(R.id.fabRadio).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // Starts at the decor view so that every EditText in the dialog's window is found,
        // whatever layout holds them.
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order, depth-first walk: a parent's children are visited in index order, so the fields
     * end up in the order they appear in the layout tree, and views that are neither EditText nor
     * ViewGroup are ignored.
     */
    private static void collect(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void twoStationsAreAddedKeptAndThePickedOneBecomesTheSound() {
        AppStart.begin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read before any station is added and used as the count already stored, so RadioCount
        // must reach before + 2 and the first new station is stored under index before.
        int before = AppState.menuSelectedIndex;
        // As the timer sound settings open it for the "online radio" sound type.
        Intent intent = new Intent(main, OnlineRadioActivity.class).putExtra("SenderActivity", 1);
        OnlineRadioActivity radio = Robolectric.buildActivity(OnlineRadioActivity.class, intent).setup().get();
        addStation(radio, "Jazz FM", "http://127.0.0.1:9/jazz");
        addStation(radio, "News 24", "http://127.0.0.1:9/news");

        assertEquals(before + 2, main.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE).getInt("RadioCount", 0));
        assertEquals("http://127.0.0.1:9/jazz", main.getSharedPreferences("AlarmPrefs", Context.MODE_PRIVATE)
                .getString("RadioURLs_" + before, null));
        RecyclerView list = radio.findViewById(R.id.RecyclerViewRadios);
        assertEquals(before + 2, list.getAdapter().getItemCount());

        // Pick the first new station, then Save.
        list.measure(0, 0);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1000, 4000);
        // Position before is the first station added here, "Jazz FM", so Save must carry its name
        // and URL into AppState.
        list.findViewHolderForAdapterPosition(before).itemView.performClick();
        radio.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Jazz FM", AppState.menuItemAltFooter);
        assertEquals("http://127.0.0.1:9/jazz", AppState.menuItemAltBadge);
        assertEquals(3, AppState.gridMaxColumn);
    }
}
