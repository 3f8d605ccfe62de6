/*
 * Gson fills this holder from a JSON condition object's text and icon fields.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Condition {
    @SerializedName("text")
    public String text;
    @SerializedName("icon")
    public String icon;

}
