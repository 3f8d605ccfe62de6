/*
 * Gson model of one forecast day, whose hourly entries come from the "hour" key.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ForecastDay {
    @SerializedName("hour")
    public List<Hour> hours;
}
