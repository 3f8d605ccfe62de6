/*
 * Holds the single integer that Gson reads from the version document; @Keep stops shrinking from
 * renaming the field, so the JSON key still matches.
 */
package com.valrorix.clock.timer.theme.model;

import androidx.annotation.Keep;

/** The remote bedtime_version.json: {"version": n}; a higher n means new sound lists to fetch. */
@Keep
public final class BedTimeVersion {
    private int version;

    public BedTimeVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
