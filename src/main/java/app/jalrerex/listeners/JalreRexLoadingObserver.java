/*
 * Observes the view model flag that WeatherForecastCallback sets to true on NoInternetException.
 * When it is true, the observer shows the no-internet view and hides the errors layout.
 */
package app.jalrerex.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

public final class JalreRexLoadingObserver implements Observer {
    public final JalreRexActivity activity;

    public JalreRexLoadingObserver(JalreRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean noInternet = (Boolean) value;
        // A false value leaves both views as they are.
        if (noInternet) {
            activity.noInternetView.setVisibility(View.VISIBLE);
            activity.errorsLayout.setVisibility(View.GONE);
        }
    }
}
