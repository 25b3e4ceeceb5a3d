/*
 * Test harness that stands in for the Android system and the Dart side. The constructor sets up
 * MainActivity and keeps its Flutter engine and Dart executor. The call, createView, broadcast and
 * back helpers each act, then run 500 ms of looper time. Time moves only inside settle, which
 * after each 100 ms step starts the activities the app asked for and destroys those that finished,
 * so tests see screen changes only at those steps.
 */
package com.example.refund;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

/**
 * Plays Android and Dart around the app: starts App and MainActivity, sends Dart's calls, runs
 * the main thread for a bounded stretch of looper time, starts the activities the app asked for
 * and destroys those that finished.
 */
public class Host {
    /**
     * Controllers of all activities built here, in start order; finished ones stay in the list
     * after being destroyed.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Every intent the app started, in order, including those no activity here handles. */
    public final List<Intent> startedIntents = new ArrayList<>();
    public final MainActivity main;
    public final FlutterEngine engine;
    public final DartExecutor dart;

    public Host() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activities.add(controller);
        main = controller.get();
        engine = main.getFlutterEngine();
        dart = engine.getDartExecutor();
    }

    /**
     * Settles 500 ms after the call so posted work and requested screens are handled before the
     * test reads results.
     */
    public DartExecutor.Reply call(String channel, String method, Object args) {
        DartExecutor.Reply reply = dart.invokeMethod(channel, method, args);
        settle(500);
        return reply;
    }

    public PlatformView createView(String type, int id, Object args) {
        PlatformView view = engine.getPlatformViewsController().getRegistry().createView(type, id, args);
        // Attaching the view to the main activity's content gets it laid out and measured, which
        // the height checks need.
        main.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        settle(500);
        return view;
    }

    public void broadcast(String action, String data) {
        // A null data string sends the intent without a data uri.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, data == null ? null : Uri.parse(data)));
        settle(500);
    }

    public void back() {
        // Needs an unfinished activity; with none, top() gives null.
        top().onBackPressed();
        settle(500);
    }

    /** The newest activity that has not finished. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Returns the newest activity of that type even if it has finished or been destroyed.
            if (type.isInstance(activities.get(i).get())) {
                return (T) activities.get(i).get();
            }
        }
        return null;
    }

    /** Runs the main thread for the given looper time, in steps of 100 ms. */
    public void settle(long millis) {
        // Runs in whole steps, rounded up: 150 ms runs two steps, 200 ms of looper time, and 0
        // runs none.
        for (long run = 0; run < millis; run += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            startRequested();
            destroyFinished();
        }
    }

    @SuppressWarnings("unchecked")
    private void startRequested() {
        Intent intent;
        // Drains every pending start, including starts made by activities set up earlier in this
        // loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            startedIntents.add(intent);
            // Other apps' screens (an installed game) do not run here.
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue;
            }
            try {
                // The activity is built with the intent that started it, so it sees that intent's
                // extras.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                // An activity class of the app's own package that cannot be loaded fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                // Pause, stop and destroy run in lifecycle order; the isDestroyed check keeps
                // later steps from destroying the same activity twice.
                controller.pause().stop().destroy();
            }
        }
    }
}
