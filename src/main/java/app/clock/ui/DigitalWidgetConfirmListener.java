/*
 * Saves the tapped world-time zone for the digital widget that is being configured, then closes
 * both the list and the configure screen. The widget id comes from the "widgetID" entry in the
 * WorldTime preferences. The zone code, city and region are stored under keys suffixed with that
 * id, for example "City_" plus the id. The widget is then redrawn with the new values.
 */
package app.clock.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valrorix.clock.timer.theme.WidgetSingleWTDigital;
import com.valrorix.clock.timer.theme.WidgetSingleWTDigitalConfigureActivity;

public final class DigitalWidgetConfirmListener implements View.OnClickListener {

    public final GlobalZoneAdapter2.ZoneViewHolder holder;

    @Override
    public final void onClick(View view) {
        int pos = holder.getAdapterPosition();
        // Everything after the first comma is dropped, so only the city part of the label is
        // stored.
        String[] cityStr = holder.cityName.getText().toString().split(",");
        SharedPreferences sharedPreferencesWT = holder.adapter.context.getSharedPreferences("WorldTime", 0);
        int widgetID = sharedPreferencesWT.getInt("widgetID", 0);
        SharedPreferences.Editor editorWT = holder.adapter.context.getSharedPreferences("WorldTime", 0).edit();
        // The same zone code is written for every selection; the chosen place is told apart only
        // by the city and region strings.
        editorWT.putInt(new StringBuilder("zone_").append(widgetID).toString(), 1125);
        StringBuilder builder = new StringBuilder().append("City_");
        editorWT.putString(builder.append(widgetID).toString(), cityStr[0]);
        StringBuilder builder2 = new StringBuilder().append("Region_");
        editorWT.putString(builder2.append(widgetID).toString(), holder.hiddenText.getText().toString());
        editorWT.apply();

        // apply() has already updated the in-memory preferences, so they hold the new entries when
        // this call runs.
        WidgetSingleWTDigital.updateWidget(view.getContext(), AppWidgetManager.getInstance(view.getContext()), widgetID);

        if (WidgetSingleWTDigitalConfigureActivity.instance != null) {
            try {
                Intent resultValue = new Intent();
                resultValue.putExtra("appWidgetId", widgetID);
                // Passes RESULT_OK (-1) with the widget id, which is what the launcher expects
                // before it keeps the widget.
                WidgetSingleWTDigitalConfigureActivity.instance.setResult(-1, resultValue);
                WidgetSingleWTDigitalConfigureActivity.instance.finish();
            }
            catch (Exception e) {}
        }
        ((Activity)holder.adapter.context).finish();
    }

    public DigitalWidgetConfirmListener(GlobalZoneAdapter2.ZoneViewHolder holder) {
        this.holder = holder;
    }
}
