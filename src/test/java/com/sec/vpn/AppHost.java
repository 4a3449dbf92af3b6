/*
 * Drives the app inside Robolectric the way the system would. The constructor creates
 * VpnStateService once and registers its binder, so every bindService from the app reaches that
 * same instance. launch builds an activity and pushes it on a back stack, stopping the one below;
 * settle runs due main-looper tasks, advances the clock, destroys finished activities and launches
 * those the app started, which calls launch and so settle again. tap, window and screen find views
 * in the front window and drive them with real touch events.
 */
package com.sec.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Android's part, for the start and the tests: one VpnStateService bound to whoever binds it,
 * activities launched when the app starts them and destroyed when they finish, the main looper
 * run as time passes, and taps delivered as touch events.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance for the whole test, so what an activity sees through its binding is what the
     * test reads here.
     */
    public final VpnStateService service;
    /** Every intent the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppHost() {
        Intent bind = new Intent(app, VpnStateService.class);
        service = Robolectric.buildService(VpnStateService.class, bind).create().get();
        // A bindService whose intent matches bind is answered with this component and the binder
        // from onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VpnStateService.class), service.onBind(bind));
        // The user has already allowed this app to set up VPN connections.
        ShadowVpnService.setPrepareResult(null);
    }

    public Activity launcher() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity launch(Intent intent) {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped, as when a new activity comes in front.
            top().pause().stop();
        }
        ActivityController<? extends Activity> controller;
        try {
            // The intent must name its component explicitly; setup takes the new activity through
            // create, start and resume and makes it visible.
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        stack.add(controller);
        settle(0);
        return controller.get();
    }

    /** The activity in front, or null once all have finished. */
    public Activity front() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Runs the main looper for the given time, giving background work (AsyncTasks at least) real
     * time to post back, then launches what the app started and destroys what finished. It runs a
     * bounded number of tasks, so a task that re-posts itself at once cannot hold it.
     */
    public void settle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = SystemClock.uptimeMillis() + millis;
        int waits = 0;
        for (int i = 0; i < 20000; i++) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) {
                // It always waits at least 20 rounds of 5 ms, about 100 ms of real time; after
                // that it stops once the AsyncTask pool is idle, or at the 2000th wait, about 10
                // s, even if work is still running. waits is never reset, so both limits count
                // across the whole call.
                if (waits++ >= 20 && (pool.getActiveCount() == 0 || waits == 2000)) {
                    break;
                }
                sleep();
                continue;
            }
            looper.runOneTask();
        }
        long now = SystemClock.uptimeMillis();
        // The clock always ends at the deadline even if no task reached it: settle(1000) whose
        // last task ran at +300 ms moves it on by 700.
        if (now < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
        }
        boolean changed = false;
        // Walking backwards lets remove(i) run without shifting the entries not yet checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).pause().stop().destroy();
                changed = true;
            }
        }
        if (changed && !stack.isEmpty()) {
            // The new front was stopped when it was covered, so it comes back through restart and
            // resume.
            top().restart().resume();
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
            // Every start is recorded, but only intents aimed at this app's own package are
            // launched; others, such as implicit ones without a component, stay in started only.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent);
            }
        }
    }

    /** The process ends: later background work reaches none of its screens. */
    public void close() {
        // Activities stay alive; only their listener registrations on the shared service are
        // removed.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof VpnStateService.VpnStateListener) {
                service.unregisterListener((VpnStateService.VpnStateListener) controller.get());
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The root view of the window in front: dialogs stand above activities' base windows, as
     * Android orders them, and the later of two such windows above the earlier.
     */
    public View window() {
        View front = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A view takes over unless it is a base window and the current pick is not: for
            // [activity, dialog, second activity] the dialog is kept.
            if (view.isShown() && (front == null || !base(view) || base(front))) {
                front = view;
            }
        }
        if (front == null) {
            throw new IllegalStateException("no window is shown");
        }
        return front;
    }

    private static boolean base(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    /** Taps the shown view with this id name that is nearest the middle of the window in front. */
    public void tap(String idName) {
        View root = window();
        // A name with a package prefix such as android:button1 is looked up in that package
        // instead.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no shown view " + idName + " in front:\n" + screen());
        }
        View target = found.get(0);
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        float best = Float.MAX_VALUE;
        for (View view : found) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Only horizontal distance counts, using the scaled width, so among carousel tiles the
            // centred one wins over its shrunken neighbours.
            float distance = Math.abs(at[0] + view.getWidth() * view.getScaleX() / 2 - rootAt[0] - root.getWidth() / 2f);
            if (distance < best) {
                best = distance;
                target = view;
            }
        }
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // The touch point is the view's scaled centre in the root's own coordinates.
        float x = at[0] - rootAt[0] + target.getWidth() * target.getScaleX() / 2;
        float y = at[1] - rootAt[1] + target.getHeight() * target.getScaleY() / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through the normal touch path, so
        // the view handles them as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android runs the click from the up event through the looper, so settle gives the
        // listener, and whatever it starts, time to run.
        settle(500);
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden view hides its whole subtree, so none of it is searched.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The window in front as text: each shown view's id name and text. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        dump(window(), text);
        return text.toString();
    }

    private void dump(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        String value = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (name != null || (value != null && !value.isEmpty())) {
            // e.g. a line reads tv_connect: Connected, or -: text for a text view without an id;
            // views with neither are left out.
            text.append(name == null ? "-" : name).append(value == null ? "" : ": " + value).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
