/*
 * Converts a Throwable into a HomeViewModel.ViewState with every item slot null and the error text
 * in the message slot, turning an error into an ordinary emission.
 */
package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ExceptionStateMapper implements Function {
    public static final ExceptionStateMapper INSTANCE;

    static {
        INSTANCE = new ExceptionStateMapper();
    }

    @Override
    public final Object apply(final Object o) {
        final Throwable error = (Throwable) o;
        // A Throwable created without a message yields null here.
        return new HomeViewModel.ViewState(null, null, null, null, null, null, error.getMessage(), 63);
    }
}
