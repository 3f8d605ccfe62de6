/*
 * Click handler for a time-zone row in a widget setup list. It saves the row's count as the zone
 * for the widget whose id is stored in the "WorldTime" preferences, redraws that widget through
 * WidgetSingleWTDigital.updateWidget, then returns the widget id as an OK result and finishes the
 * adapter's context, which must be an Activity.
 */
package app.clock.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valrorix.clock.timer.theme.WidgetSingleWTDigital;

public final class WidgetZoneClickListener implements View.OnClickListener {
    public final TimeZoneAdapter2.RowHolder holder;

    @Override
    public final void onClick(View v) {
        TimeZoneAdapter2.RowHolder row = holder;
        int zoneId = row.adapter.filteredCities.get(row.getAdapterPosition()).count;
        Context context = row.adapter.context;
        // The widget id comes from preferences, defaulting to 0 when no "widgetID" key has been
        // stored.
        int widgetId = context.getSharedPreferences("WorldTime", 0).getInt("widgetID", 0);
        Context context1 = row.adapter.context;
        SharedPreferences.Editor editor = context1.getSharedPreferences("WorldTime", 0).edit();
        // For widget id 12 the key is "zone_12", so each widget keeps its own zone.
        editor.putInt("zone_" + String.valueOf(widgetId), zoneId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads later in this process see the new zone.
        editor.apply();
        Context ctx = row.adapter.context;
        int widgetId2 = widgetId;
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        WidgetSingleWTDigital.updateWidget(ctx, manager, widgetId2);
        Intent data = new Intent();
        // "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID and -1 is
        // Activity.RESULT_OK, the pair a widget configuration activity returns to keep the widget.
        data.putExtra("appWidgetId", widgetId2);
        ((Activity)row.adapter.context).setResult(-1, data);
        ((Activity)row.adapter.context).finish();
    }

    public WidgetZoneClickListener(TimeZoneAdapter2.RowHolder holder) {
        this.holder = holder;
    }
}
