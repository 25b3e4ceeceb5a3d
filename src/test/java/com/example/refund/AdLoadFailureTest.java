/*
 * Robolectric tests of ad calls made after an init with an empty key, where each ad kind must
 * report an error carrying code 1 on its own channel. The reward test also recreates the reward
 * screen. It then reads the Application's private lifecycle callback list to check that only the
 * new screen is still registered. Finally it clicks that screen's close button and expects
 * didClose.
 */
package com.example.refund;

import static com.example.refund.AdBridgeTest.args;
import static com.example.refund.AdBridgeTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.refund.java.expand.widgets.RewardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** An init with an empty key leaves the SDK uninitialised: each ad reports the SDK's mapped code. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadFailureTest {
    private Host host;

    @Before
    public void start() {
        host = new Host();
        host.call("topon.method", "initSDK", args("key", "", "sec", ""));
    }

    @Test
    public void rewardVideoFailureShowsTheCloseButton() throws Exception {
        host.call("topon.method", "showVideo", args("id", "b1", "scene", "task"));
        List<String> events = sent(host, "topon.method.video");
        // The reward video's error message starts with "code:1,", while the other kinds below
        // start with "1 SDK is not initialised".
        assertTrue(events.get(0), events.get(0).startsWith("didError {\"id\":\"b1\",\"message\":\"code:1,"));
        ActivityController<?> screen = host.activities.stream().filter(c -> c.get() instanceof RewardActivity).findFirst().get();
        screen.recreate();
        // Application offers no getter for its lifecycle callbacks, so the field is read by
        // reflection.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        assertEquals("a recreated screen leaves only the new one registered",
                1, ((List<?>) callbacks.get(host.main.getApplication())).stream().filter(c -> c instanceof RewardActivity).count());
        RewardActivity reward = (RewardActivity) screen.get();
        android.view.View close = reward.findViewById(com.refund.waiter.binding.R.id.tv_close);
        assertEquals(android.view.View.VISIBLE, close.getVisibility());
        close.performClick();
        host.settle(200);
        // Index 2 because the recreated screen asked again and added an event after the first
        // error before the close.
        assertEquals("the new screen asked again, then closed", "didClose {\"id\":\"b1\",\"ecpm\":\"0\"}", sent(host, "topon.method.video").get(2));
    }

    @Test
    public void splashInterstitialAndViewsReportTheCode() {
        host.call("topon.method", "showSplash", args("id", "s1", "scene", "open"));
        host.call("topon.method", "showModel", args("id", "m1", "scene", "x"));
        // Views report on a channel named by their type and view id, here topon.native.view_1 and
        // topon.banner.view_2.
        host.createView("topon.native.view", 1, args("id", "n1", "w", 320.0));
        host.createView("topon.banner.view", 2, args("id", "bn1", "w", 320.0));
        assertTrue(sent(host, "topon.splash.view").get(0).startsWith("didError {\"id\":\"s1\",\"message\":\"1 SDK is not initialised"));
        // A failed splash still sends didClose after its error.
        assertEquals("didClose {\"id\":\"s1\"}", sent(host, "topon.splash.view").get(1));
        assertTrue(sent(host, "topon.method.model").get(0).startsWith("didError {\"id\":\"m1\",\"message\":\"1 SDK is not initialised"));
        assertTrue(sent(host, "topon.native.view_1").get(0).startsWith("didError {\"id\":\"n1\",\"message\":\"1 SDK is not initialised"));
        assertTrue(sent(host, "topon.banner.view_2").get(0).startsWith("didError {\"id\":\"bn1\",\"message\":\"1 SDK is not initialised"));
    }
}
