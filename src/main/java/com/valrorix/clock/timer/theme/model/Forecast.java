/*
 * Gson maps the JSON forecastday array into this list of ForecastDay entries.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class Forecast {
    @SerializedName("forecastday")
    public ArrayList<ForecastDay> forecastDays;
}
