/*
 * One hourly forecast entry filled by Gson: epoch timestamp, time string, Celsius temperature and
 * a nested Condition.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Hour {
    @SerializedName("time_epoch")
    public long timeEpoch;
    @SerializedName("time")
    public String time;
    @SerializedName("temp_c")
    public float tempC;
    @SerializedName("condition")
    public Condition condition;
}
