package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivityThemeSettings;

import java.util.ArrayList;

/**
 * Click listener for ActivityThemeSettings; the list it builds holds the single id
 * "product_all_themes_pack".
 */
public final class ThemePackClickListener implements View.OnClickListener {
    public final ActivityThemeSettings activity;

    @Override
    public final void onClick(View v) {
        ArrayList localItems = new ArrayList();
        String id11 = "product_all_themes_pack";
        localItems.add(id11);

        new ArrayList(localItems);
        throw null;
    }

    public ThemePackClickListener(ActivityThemeSettings activity) {
        this.activity = activity;
    }
}
