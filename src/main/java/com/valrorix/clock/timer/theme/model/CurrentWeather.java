/*
 * Gson reads current weather into this holder: Celsius temperature, a nested Condition and a
 * Celsius feels-like value.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CurrentWeather {
    @SerializedName("temp_c")
    public float tempC;

    @SerializedName("condition")
    public Condition condition;

    @SerializedName("feelslike_c")
    public float feelLikeC;
}
