/*
 * Turns a Throwable into a ViewState that carries only its message; mask 63 nulls all six section
 * slots.
 */
package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ErrorToViewStateMapper implements Function {
   public static final ErrorToViewStateMapper INSTANCE;

   @Override
   public Object apply(Object t) {
      Throwable error = (Throwable) t;
      return new HomeViewModel.ViewState(null, null, null, null, null, null, error.getMessage(), 63);
   }

   static {
      INSTANCE = new ErrorToViewStateMapper();
   }
}
