/*
 * Checked exception that only wraps another exception as its cause.
 */
package app.error;

public final class WrappedException extends Exception {
  public WrappedException(Exception e) {
    super(e);
  }
}
