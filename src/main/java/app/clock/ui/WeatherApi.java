/*
 * Retrofit turns this interface into a request for a three-day or other forecast; each argument
 * becomes one query parameter.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.model.WeatherForecastResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    /**
     * Returns an unsent Call; calling execute or enqueue sends the request.
     */
    @GET("/v1/forecast.json?")
    Call<WeatherForecastResponse> getForecast(
            @Query("key") String api,
            @Query("q") String city,
            @Query("days") String days,
            @Query("aqi") String aqi,
            @Query("alerts") String alerts);
}
