package app.clock.ui;

/**
 * Implementation of {@link d.a.c.q.a} whose callback does nothing.
 */
public final class NoOpUpdateListener implements d.a.c.q.a {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final NoOpUpdateListener INSTANCE = new NoOpUpdateListener();

    @Override
    public final void a(d.a.c.u update) {
    }
}
