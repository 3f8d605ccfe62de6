/*
 * Maps a Throwable to a home ViewState with every section null and the Throwable's message as
 * errorMessage, using mask 63.
 */
package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ErrorToStateMapper2 implements Function {
   public static final ErrorToStateMapper2 INSTANCE;

   @Override
   public Object apply(Object t) {
      Throwable error = (Throwable) t;
      return new HomeViewModel.ViewState(null, null, null, null, null, null, error.getMessage(), 63);
   }

   static {
      INSTANCE = new ErrorToStateMapper2();
   }
}
