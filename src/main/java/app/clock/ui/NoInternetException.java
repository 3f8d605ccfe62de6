/*
 * IOException whose message is always the fixed text No Internet Connection.
 */
package app.clock.ui;

import java.io.IOException;

public class NoInternetException extends IOException {
   @Override
   public String getMessage() {
      return "No Internet Connection";
   }
}
