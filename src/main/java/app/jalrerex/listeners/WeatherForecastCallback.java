/*
 * Receives the result of the Retrofit forecast call and routes it into two LiveData values. The
 * view model's flag tracks connectivity, and the LiveData given to the constructor receives the
 * parsed body. Only a NoInternetException failure or a 200 response changes anything; other
 * failures and status codes are only logged.
 */
package app.jalrerex.listeners;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.valrorix.clock.timer.theme.model.WeatherForecastResponse;

import app.clock.ui.NoInternetException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherForecastCallback implements Callback<WeatherForecastResponse> {
    public final JalreRexViewModel viewModel;
    public final MutableLiveData loadingLiveData;

    public WeatherForecastCallback(JalreRexViewModel viewModel, MutableLiveData loadingLiveData) {

        this.viewModel = viewModel;
        this.loadingLiveData = loadingLiveData;
    }

    @Override
    public void onFailure(Call<WeatherForecastResponse> call, Throwable t) {
        Log.i("JalreRexViewModel", "call weather forecast onFailure, status: " + t.getLocalizedMessage());

        t.printStackTrace();
        if ((t instanceof NoInternetException)) {
            viewModel.loadingLiveData.setValue(Boolean.TRUE);
        }
    }

    @Override
    public void onResponse(Call<WeatherForecastResponse> call, Response<WeatherForecastResponse> response) {
        Log.i("JalreRexViewModel", "weather forecast response:  " + response.code());
        if (response.code() == 200) {
            // The flag is cleared before the body is published, so the no-internet state is
            // already reset when observers of the body run.
            viewModel.loadingLiveData.setValue(Boolean.FALSE);
            loadingLiveData.setValue(response.body());
        }
    }
}
