/*
 * Applies a new forecast to the JalreRex activity. It stores the response, hides the response
 * error view and the progress bar, then has the activity render current weather and the hourly
 * list.
 */
package app.jalrerex.listeners;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.valrorix.clock.timer.theme.model.WeatherForecastResponse;
import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.clock.ui.AppUtils;

public final class WeatherForecastObserver implements Observer {
    public final JalreRexActivity activity;

    public WeatherForecastObserver(JalreRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object m) {
        WeatherForecastResponse response = (WeatherForecastResponse) m;
        Log.i("JalreRexActivity", "weatherForecastResponse " + AppUtils.toLogString(response));
        activity.forecastResponse = response;
        // Hidden first so an error left by an earlier response does not linger; the catch below
        // shows it again if rendering fails.
        activity.responseErrorView.setVisibility(View.GONE);
        try {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.showCurrentWeather();
            activity.updateHourlyList();
        } catch (Exception e) {
            // Rendering failures are recorded to Crashlytics together with the response instead of
            // propagating out of the observer.
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance()
                    .log("JalreRexActivity: weatherForecast: " + AppUtils.toLogString(response));
            e.printStackTrace();
            activity.responseErrorView.setVisibility(View.VISIBLE);
        }
    }
}
