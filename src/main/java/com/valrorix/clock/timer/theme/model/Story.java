/*
 * Gson model of one page in the paged stories response. A caller can stop fetching when
 * nextPageUrl is null or empty, or when currentPage reaches lastPage. For example, page 3 of 3 has
 * currentPage 3 and lastPage 3. The page's sounds use the same Sound shape as the other lists.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of stories: the page number, its sounds, the URL of the next page (null or empty on the
 * last page) and the number of the last page.
 */
@Keep
public final class Story {
    @SerializedName("current_page")
    private int currentPage;
    /**
     * The sounds of the page come from the generic "data" key of the paging envelope.
     */
    @SerializedName("data")
    private List<Sound> sounds;
    @SerializedName("next_page_url")
    private String nextPageUrl;
    @SerializedName("last_page")
    private int lastPage;

    public Story(int currentPage, List<Sound> sounds, String nextPageUrl, int lastPage) {
        this.currentPage = currentPage;
        this.sounds = sounds;
        this.nextPageUrl = nextPageUrl;
        this.lastPage = lastPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getLastPage() {
        return lastPage;
    }
}
