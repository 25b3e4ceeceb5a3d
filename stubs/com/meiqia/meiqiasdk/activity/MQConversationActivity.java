// Stand-in for the Meiqia chat SDK's chat screen (a chat service that cannot be had here): it
// shows nothing of a chat and reports its lifecycle to the callback set in MQConfig.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

/**
 * Passes seven lifecycle events to the callback held in MQConfig, each after the platform's own
 * handling; the callback is read again at every event, so none is skipped silently.
 */
public class MQConversationActivity extends Activity {

    private MQActivityLifecycleCallback callback() {
        return MQConfig.getActivityLifecycleCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback() != null) {
            callback().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) {
            callback().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback() != null) {
            callback().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback() != null) {
            callback().onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback() != null) {
            callback().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback() != null) {
            callback().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback() != null) {
            callback().onActivityDestroyed(this);
        }
    }
}
