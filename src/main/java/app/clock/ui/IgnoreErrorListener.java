package app.clock.ui;

/**
 * Shared instance. The callback discards every error, so failures reported here pass silently.
 */
public final class IgnoreErrorListener implements d.a.c.q.a {
   public static final IgnoreErrorListener instance = new IgnoreErrorListener();
   @Override
   public final void a(d.a.c.u error) {
   }
}
