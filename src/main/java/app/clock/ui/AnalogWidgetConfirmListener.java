/*
 * Saves the tapped world-time zone as the city for the analog widget that is being configured,
 * then closes the configuration screens. The widget id is read from the "widgetID" entry of the
 * WorldTime preferences, so it must be stored before this list is shown. The zone code, city and
 * region are written under keys ending in that id. Then the widget is redrawn, and any registered
 * configure activity is finished with a success result.
 */
package app.clock.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valrorix.clock.timer.theme.WidgetSingleWTAnalogLarge;
import com.valrorix.clock.timer.theme.WidgetSingleWTAnalogLargeConfigureActivity;

public final class AnalogWidgetConfirmListener implements View.OnClickListener {

    public final GlobalZoneAdapter.ZoneViewHolder holder;

    @Override
    public final void onClick(View view) {
        int pos = holder.getAdapterPosition();
        // Only the text before the first comma is kept as the city; for example, "Paris, France"
        // gives "Paris".
        String[] cityStr = holder.cityNameText.getText().toString().split(",");
        SharedPreferences sharedPreferencesWT = holder.adapter.context.getSharedPreferences("WorldTime", 0);
        int widgetID = sharedPreferencesWT.getInt("widgetID", 0);
        SharedPreferences.Editor editorWT = holder.adapter.context.getSharedPreferences("WorldTime", 0).edit();
        editorWT.putInt(new StringBuilder("zone_").append(widgetID).toString(), 1125);
        StringBuilder builder = new StringBuilder().append("City_");
        editorWT.putString(builder.append(widgetID).toString(), cityStr[0]);
        StringBuilder builder2 = new StringBuilder().append("Region_");
        editorWT.putString(builder2.append(widgetID).toString(), holder.invisibleText.getText().toString());
        editorWT.apply();

        // This runs after apply(), whose changes are visible at once to readers of the same
        // preferences file.
        WidgetSingleWTAnalogLarge.updateWidget(view.getContext(), AppWidgetManager.getInstance(view.getContext()), widgetID);

        if (WidgetSingleWTAnalogLargeConfigureActivity.activeInstance != null) {
            try {
                Intent resultValue = new Intent();
                resultValue.putExtra("appWidgetId", widgetID);
                // -1 is Activity.RESULT_OK; together with the appWidgetId extra it reports that
                // the widget was configured.
                WidgetSingleWTAnalogLargeConfigureActivity.activeInstance.setResult(-1, resultValue);
                WidgetSingleWTAnalogLargeConfigureActivity.activeInstance.finish();
            }
            catch (Exception e) {}
        }
        ((Activity)holder.adapter.context).finish();
    }

    public AnalogWidgetConfirmListener(GlobalZoneAdapter.ZoneViewHolder holder) {
        this.holder = holder;
    }
}
