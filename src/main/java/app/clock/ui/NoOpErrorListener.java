package app.clock.ui;

/**
 * Shared instance whose callback ignores every error it receives.
 */
public final class NoOpErrorListener implements d.a.c.q.a {
   public static final NoOpErrorListener instance = new NoOpErrorListener();
   @Override
   public final void a(d.a.c.u error) {
   }
}
