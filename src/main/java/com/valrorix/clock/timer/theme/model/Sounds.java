/*
 * Wrapper that Gson fills from a sound-list JSON; the list is returned as read and is null when
 * the "sounds" key is missing.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

import java.util.List;

/** Body of the bedtime API's sound lists: {"sounds": [...]}. */
@Keep
public final class Sounds {
    private List<Sound> sounds;

    public Sounds(List<Sound> sounds) {
        this.sounds = sounds;
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
