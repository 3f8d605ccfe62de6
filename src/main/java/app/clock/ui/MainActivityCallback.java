package app.clock.ui;

import com.valrorix.clock.timer.theme.MainActivity;

/**
 * Stateless callback that ignores the object it receives.
 */
public final class MainActivityCallback implements c.a.g.b_2 {

    public static final MainActivityCallback INSTANCE = new MainActivityCallback();

    @Override
    public final void a(Object result) {
        // Any non-null argument that is not a c.a.g.a throws ClassCastException here.
        c.a.g.a event = (c.a.g.a) result;
        int x = MainActivity.FIRST_TAB_INDEX;
    }
}
