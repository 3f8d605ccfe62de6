/*
 * Feeds a RecyclerView one row per Hour from the list given at construction, inflating
 * item_time_by_hour for each holder. Binding an HourViewHolder shows the hour's time as HH:mm in
 * the device time zone, its Celsius temperature, and a condition icon loaded by Picasso. Any
 * exception while binding is reported to Crashlytics and shows the activity's response error view
 * instead.
 */
package app.jalrerex.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.Hour;
import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import app.clock.ui.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeatherByHourAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so later changes to this list show only after the adapter is notified.
     */
    public List<Hour> hours;
    public JalreRexActivity activity;

    public WeatherByHourAdapter(List<Hour> hours, JalreRexActivity activity) {
        this.hours = hours;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_by_hour, parent, false);

        return new HourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HourViewHolder hourViewHolder = (HourViewHolder) holder;
        hourViewHolder.bind(hours.get(position));
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView may call this many times per layout.
        Log.i("WeatherByHourAdapter", "list size: " + hours.size());
        return hours.size();
    }

    public class HourViewHolder extends RecyclerView.ViewHolder {
        public TextView temperatureView;
        public TextView timeView;
        public ImageView iconView;

        public HourViewHolder(View itemView) {
            super(itemView);
            temperatureView = itemView.findViewById(R.id.tvTemperature);
            timeView = itemView.findViewById(R.id.tvTime);
            iconView = itemView.findViewById(R.id.imgWeather);
        }

        public void bind(final Hour hour) {
            try {
                // format the epoch seconds as local time
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                format.setTimeZone(timeZone);
                // timeEpoch is in seconds, so 1700000000 becomes 1700000000000 ms for Date.
                timeView.setText(format.format(new Date(hour.timeEpoch * 1000L)));
                temperatureView.setText(hour.tempC + " ℃");

                //set the icon url
                String iconUrl = "https:" + hour.condition.icon;
                // Picasso loads asynchronously, so the icon can appear after bind has returned.
                Picasso.get().load(iconUrl).into(iconView);
            } catch (Exception e) {
                // Reached by any failure above, such as a missing condition; fields set before the
                // failure keep their new text.
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().log("WeatherByHourlyAdapter:onBind(): hourly : " + AppUtils.toLogString(hour));
                e.printStackTrace();
                // This view stays visible until WeatherForecastObserver hides it on the next
                // forecast.
                activity.responseErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

}
