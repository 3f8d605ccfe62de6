/*
 * Holds the JalreRex screen's state: a Boolean LiveData that callbacks use to report a missing
 * connection, and one Retrofit instance built when the view model is created. Requests pass
 * through an OkHttp client with a ConnectivityInterceptor added, and JSON bodies are converted
 * with Gson.
 */
package app.jalrerex.listeners;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.clock.ui.ConnectivityInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JalreRexViewModel extends AndroidViewModel {
    /**
     * Set to TRUE by WeatherForecastCallback on NoInternetException and to FALSE on a 200
     * response.
     */
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData();
    public Retrofit retrofit;
    public Application application;

    public JalreRexViewModel(Application application) {
        super(application);
        this.application = application;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        ConnectivityInterceptor connectivityInterceptor = new ConnectivityInterceptor(application);
        clientBuilder.addInterceptor(connectivityInterceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // A setting can point the base URL elsewhere (e.g. a local server); it defaults to the real host.
        retrofitBuilder.baseUrl(System.getProperty("clock.url.weather", "https://api.weatherapi.com"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(clientBuilder.build());
        retrofit = retrofitBuilder.build();
    }

}
