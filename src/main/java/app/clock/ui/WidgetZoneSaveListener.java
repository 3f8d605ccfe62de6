/*
 * Click handler for the widget zone picker. It stores the tapped zone for the widget being set up,
 * redraws that widget, and returns to the host as a finished configuration. The adapter's context
 * must be an Activity for the casts at the end.
 */
package app.clock.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valrorix.clock.timer.theme.WidgetSingleWTAnalogLarge;

public final class WidgetZoneSaveListener implements View.OnClickListener {
    public final TimeZoneListAdapter.ZoneListHolder holder;
    @Override
    public final void onClick(View view) {
        TimeZoneListAdapter.ZoneListHolder v = this.holder;
        int zOffset = v.adapter.visibleItems.get(v.getAdapterPosition()).count;
        SharedPreferences prefs = v.adapter.context.getSharedPreferences("WorldTime", 0);
        // The widget id comes from the WorldTime preferences and is 0 when absent; with id 7, the
        // zone is saved under key "zone_7".
        int widgetId = prefs.getInt("widgetID", 0);
        SharedPreferences.Editor ed = v.adapter.context.getSharedPreferences("WorldTime", 0).edit();
        ed.putInt("zone_" + String.valueOf(widgetId), zOffset);
        ed.apply();
        WidgetSingleWTAnalogLarge.updateWidget(v.adapter.context, AppWidgetManager.getInstance(v.adapter.context), widgetId);
        Intent result = new Intent();
        // Result code -1 is RESULT_OK, and the appWidgetId extra tells the host which widget was
        // configured.
        result.putExtra("appWidgetId", widgetId);
        ((Activity) v.adapter.context).setResult(-1, result);
        ((Activity) v.adapter.context).finish();
    }
    public WidgetZoneSaveListener(TimeZoneListAdapter.ZoneListHolder holder) {
        this.holder = holder;
    }
}
