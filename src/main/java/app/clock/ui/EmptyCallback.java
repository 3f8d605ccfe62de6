package app.clock.ui;

public final class EmptyCallback implements d.a.c.q.a {
    /**
     * A single shared instance is enough, since a does nothing with the error.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public final void a(d.a.c.u error) {
    }
}
