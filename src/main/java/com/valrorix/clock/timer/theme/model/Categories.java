/*
 * Wrapper that Gson fills from the categories JSON; the list is returned just as read, so it may
 * be null when the key is absent.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import java.util.List;

/** Body of the bedtime API's category lists: {"categories": [...]}. */
@Keep
public final class Categories {
    private List<Category> categories;

    public Categories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
