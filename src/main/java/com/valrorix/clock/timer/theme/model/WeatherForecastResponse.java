/*
 * Top-level Gson target for a weather response, joining the current weather with the forecast day
 * list.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WeatherForecastResponse {
    @SerializedName("current")
    public CurrentWeather currentWeather;
    @SerializedName("forecast")
    public Forecast forecast;

}
