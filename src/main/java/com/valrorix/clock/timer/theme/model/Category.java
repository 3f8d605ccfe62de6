/*
 * Gson model of one category: a numeric id, a display title, and a file path read from the
 * snake_case key.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** One sound category of the bedtime API; filePath is its picture. */
@Keep
public final class Category {
    private int id;
    private String title;
    /**
     * Maps the "file_path" key onto the camel-case field, since Gson otherwise matches field names
     * exactly.
     */
    @SerializedName("file_path")
    private String filePath;

    public Category(int id, String title, String filePath) {
        this.id = id;
        this.title = title;
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }
}
