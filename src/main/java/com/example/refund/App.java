/*
 * Measures how long the app spent with no started activity and holds process-wide references: the
 * single App instance, set in onCreate, and the FlutterEngine handed over by the activity. It
 * registers itself as its own lifecycle listener and counts started activities. When the count
 * drops to zero it stamps the stop time. When the first activity starts again it turns that stamp
 * into backgroundMillis.
 */
package com.example.refund;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs; volatile so other threads see the assignment.
     */
    private static volatile App instance = null;
    private FlutterEngine flutterEngine;
    /**
     * Stays zero until the started count first falls to zero or recordStopTime is called, so a
     * cold start yields no background duration.
     */
    private long stoppedAtMillis;
    private long backgroundMillis;
    private int startedActivityCount = 0;

    public static App getInstance() {
        return instance;
    }

    public long getBackgroundMillis() {
        return this.backgroundMillis;
    }

    public FlutterEngine getFlutterEngine() {
        return this.flutterEngine;
    }

    public void recordStopTime() {
        this.stoppedAtMillis = System.currentTimeMillis();
    }

    public void setFlutterEngine(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each newly created activity clears the last measured background duration back to zero.
        this.backgroundMillis = 0L;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedActivityCount++;
        // First visible activity: measure how long the app stayed in background
        if (this.startedActivityCount == 1) {
            if (this.stoppedAtMillis > 0) {
                // Example: stopped at 10_000 and first start at 13_500 gives backgroundMillis
                // 3_500.
                this.backgroundMillis = System.currentTimeMillis() - this.stoppedAtMillis;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.startedActivityCount--;
        if (this.startedActivityCount == 0) {
            this.stoppedAtMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
        this.stoppedAtMillis = 0L;
        this.backgroundMillis = 0L;
    }
}
