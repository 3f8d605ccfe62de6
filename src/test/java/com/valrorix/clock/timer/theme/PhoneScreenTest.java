/*
 * Walks an app's opening screens on a phone-sized Robolectric screen, using real touch events
 * dispatched to each window's decor view. It starts at the main activity, then goes to splash,
 * intro and purchase screens and closes the purchase screen. It then taps every tab and checks
 * each screen's clickable views, and finally opens the alarm screen. The checks in fault,
 * touchTarget and scrolledOff share one rule: a control is usable only if it has a size, lies in
 * the window (or a scrolling parent can bring it in), and is what a touch at its centre reaches.
 * Every check idles the main looper first so layout has run before positions are read.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start on a 360 x 740 dp phone, by touch: every control on each screen has a size, lies on it and takes a touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {

    @Test
    public void theStartIsUsableByTouchOnAPhone() {
        AppStart.begin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Drains every queued start, keeping the last intent that names a component explicitly.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            next = started.getComponent() != null ? started : next;
        }
        Activity splash = open(ActivitySplash.class, next);
        // The intent returned by tap is the next start it caused; open asserts it targets the
        // expected screen class.
        Activity intro = open(ActivityIntro.class, tap(splash, R.id.buttonContinueWithAds));
        Activity offer = open(ActivityPurchases.class, tap(intro, R.id.buttonIntroContinue));
        tap(offer, R.id.topCloseButton);
        assertTrue(offer.isFinishing());

        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tap(main, tabs.getTabAt(i).view);
            // Tab i must select pager page i, so tab order and page order have to match.
            assertEquals(i, main.viewPager.getCurrentItem());
            checkControls(main);
        }
        // The loop leaves the last tab selected, so tab 1 is chosen again before the fab there is
        // tapped.
        tap(main, tabs.getTabAt(1).view);
        open(ActivitySubAlarm.class, tap(main, R.id.fabAlarm));
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        checkControls(activity);
        return activity;
    }

    private static Intent tap(Activity activity, int id) {
        tap(activity, activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A real touch at the control's centre, which must be the view that takes it. */
    private static void tap(Activity activity, View control) {
        View root = activity.getWindow().getDecorView();
        shadowOf(activity.getMainLooper()).idle();
        // Scrolling is not allowed here: the tapped control must already be fully in the window
        // and uncovered.
        String fault = fault(root, control, false);
        assertTrue(fault, fault == null);
        Rect r = onScreen(control);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one down time and use window coordinates, which match the decor
            // view's own coordinates.
            MotionEvent event = MotionEvent.obtain(now, now, action, r.centerX(), r.centerY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // Time for a page to slide into place: a scroll moves on when the window draws.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Draws the decor view into an offscreen bitmap so work that only advances on draw can
        // run; the final idle runs whatever those draws posted.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(frame);
        root.draw(frame);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Each shown control has a size; one that lies off the screen is one that its scrolling parent brings on. */
    private static void checkControls(Activity activity) {
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        for (View control : controls) {
            // Unlike tap, scrolling is allowed here, so a control a scrolling parent can bring on
            // is not reported.
            String fault = fault(root, control, true);
            if (fault != null) faults.add(fault);
        }
        if (!faults.isEmpty()) fail(activity.getClass().getSimpleName() + ": " + faults);
    }

    /**
     * What keeps a touch from the control, or null: it is 0 px, lies off the screen (where a scrolling
     * parent may bring it on, when scrolling is allowed), or another view takes a touch at its centre.
     */
    private static String fault(View root, View control, boolean scrollAllowed) {
        Rect r = onScreen(control);
        if (r.isEmpty()) return name(control) + " is 0 px";
        // For example, a 100 px tall control at top 2300 in a 2220 px tall window fails here
        // unless a parent can scroll down.
        if (!fits(root, r)) {
            return scrollAllowed && scrolledOff(control, r) ? null : name(control) + " is off the screen at " + r;
        }
        // A rect of (10, 20, 110, 80) is probed at its centre (60, 50).
        View target = touchTarget(root, r.centerX(), r.centerY());
        // The touch counts as reaching the control when the target is the control or one of its
        // descendants.
        return within(target, control) ? null : name(control) + " is covered by " + name(target);
    }

    private static void collect(View view, List<View> controls) {
        // A view that is not VISIBLE hides its whole subtree from the check.
        if (view.getVisibility() != View.VISIBLE) return;
        // Clickable groups are added and still searched, so clickable children inside them are
        // checked too.
        if (view.isClickable()) controls.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), controls);
        }
    }

    /** Whether a parent on the way up scrolls toward the part of the control that lies outside it. */
    private static boolean scrolledOff(View control, Rect r) {
        for (ViewParent p = control.getParent(); p instanceof View; p = p.getParent()) {
            View s = (View) p;
            Rect sr = onScreen(s);
            // Positive directions mean down and right; each edge is compared with that parent's
            // own window rect.
            if ((r.bottom > sr.bottom && s.canScrollVertically(1)) || (r.top < sr.top && s.canScrollVertically(-1))
                    || (r.right > sr.right && s.canScrollHorizontally(1)) || (r.left < sr.left && s.canScrollHorizontally(-1))) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at x, y reaches, as dispatch goes: the topmost child first, then a clickable group. */
    private static View touchTarget(View view, int x, int y) {
        // The hit test uses the same untransformed rects as onScreen, so a point outside the rect
        // skips the whole subtree.
        if (view.getVisibility() != View.VISIBLE || !onScreen(view).contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
            // The sort is stable, so the reverse walk tries higher Z first and, within equal Z,
            // the later child first.
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View target = touchTarget(children.get(i), x, y);
                if (target != null) return target;
            }
        }
        // A view that is neither clickable nor long-clickable returns null, so the touch falls
        // through to siblings beneath it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Built from the window position plus the laid-out width and height, so a view never laid
        // out gives an empty rect.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean fits(View root, Rect r) {
        // Edges are inclusive, so a control exactly the window's size fits.
        return new Rect(0, 0, root.getWidth(), root.getHeight()).contains(r);
    }

    private static boolean within(View target, View control) {
        // The walk stops at the first parent that is not a View.
        for (Object v = target; v instanceof View; v = ((View) v).getParent()) {
            if (v == control) return true;
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) return "nothing";
        // Views without a positive id are named by class alone.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }
}
