/*
 * Maps a failure in an RxJava stream to a HomeViewModel.ViewState whose only filled slot is the
 * error message, so the error reaches subscribers as a normal state.
 */
package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ErrorStateMapper implements Function {
    public static final ErrorStateMapper INSTANCE;

    static {
        INSTANCE = new ErrorStateMapper();
    }

    @Override
    public final Object apply(final Object o) {
        final Throwable error = (Throwable) o;
        // getMessage may return null, so the state can carry a null message.
        return new HomeViewModel.ViewState(null, null, null, null, null, null, error.getMessage(), 63);
    }
}
