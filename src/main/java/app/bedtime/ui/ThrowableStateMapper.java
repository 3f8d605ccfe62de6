package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ThrowableStateMapper implements Function {
    public static final ThrowableStateMapper INSTANCE;

    static {
        INSTANCE = new ThrowableStateMapper();
    }

    @Override
    public final Object apply(final Object o) {
        final Throwable error = (Throwable) o;
        // Builds an error-only ViewState carrying the throwable's message and no list data.
        return new HomeViewModel.ViewState(null, null, null, null, null, null, error.getMessage(), 63);
    }
}
