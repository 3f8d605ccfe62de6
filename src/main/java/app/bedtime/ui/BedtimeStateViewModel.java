package app.bedtime.ui;

import android.app.Application;

public final class BedtimeStateViewModel extends c.r.a {
    /**
     * Holds the loaded bedtime result, one holder per view model instance.
     */
    public final c.r.t<BedtimeState.Result.Loaded> result = new c.r.t<>();
    
    public BedtimeStateViewModel(final Application application) {
        super(application);
    }
}
