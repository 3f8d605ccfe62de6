package app.jalrerex.listeners;

import android.util.Log;

import c.r.t;

import com.valrorix.clock.timer.theme.model.WeatherForecastResponse;

import app.clock.ui.NoInternetException;

import n.c0;
import n.d_2;
import n.f_2;

public class WeatherForecastCallback implements f_2<WeatherForecastResponse> {
    public final JalreRexViewModel viewModel;
    public final t loadingLiveData;

    public WeatherForecastCallback(JalreRexViewModel viewModel, t loadingLiveData) {

        this.viewModel = viewModel;
        this.loadingLiveData = loadingLiveData;
    }

    @Override
    public void a(d_2<WeatherForecastResponse> call, Throwable t) {
        Log.i("JalreRexViewModel", "call weather forecast onFailure, status: " + t.getLocalizedMessage());

        t.printStackTrace();
        // Only a NoInternetException sets the flag; other failures leave both live data values
        // unchanged.
        if ((t instanceof NoInternetException)) {
            viewModel.loadingLiveData.h(Boolean.TRUE);
        }
    }

    @Override
    public void b(d_2<WeatherForecastResponse> call, c0<WeatherForecastResponse> response) {
        Log.i("JalreRexViewModel", "weather forecast response:  " + response.a.f);
        // Any status other than 200 is dropped. On 200 the view model's flag is cleared first,
        // then the body goes to the live data passed in.
        if (response.a.f == 200) {
            viewModel.loadingLiveData.h(Boolean.FALSE);
            loadingLiveData.h(response.b);
        }
    }
}
