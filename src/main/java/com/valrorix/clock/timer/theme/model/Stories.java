/*
 * Wrapper for the stories response; despite its plural name, the field holds a single Story page.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

/** Body of the paged stories call: {"stories": {page}}. */
@Keep
public final class Stories {
    private Story stories;

    public Stories(Story stories) {
        this.stories = stories;
    }

    public Story getStories() {
        return stories;
    }
}
