package com.example.refund;

import static com.example.refund.AdJobsTest.args;
import static com.example.refund.AdJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.refund.java.expand.widgets.RewardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The SDK initialised with an empty key fills nothing: each ad reports the SDK's mapped code. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadFailureTest {
    private Host host;

    @Before
    public void start() {
        host = new Host();
        host.call("topon.method", "initSDK", args("key", "", "sec", ""));
    }

    @Test
    public void rewardVideoFailureShowsTheCloseButton() {
        host.call("topon.method", "showVideo", args("id", "b1", "scene", "task"));
        List<String> events = sent(host, "topon.method.video");
        assertTrue(events.get(0), events.get(0).startsWith("didError {\"id\":\"b1\",\"message\":\"code:1,"));
        RewardActivity reward = host.find(RewardActivity.class);
        android.view.View close = reward.findViewById(com.refund.waiter.binding.R.id.tv_close);
        assertEquals(android.view.View.VISIBLE, close.getVisibility());
        close.performClick();
        host.settle(200);
        assertEquals("didClose {\"id\":\"b1\",\"ecpm\":\"0\"}", sent(host, "topon.method.video").get(1));
    }

    @Test
    public void splashInterstitialAndViewsReportTheCode() {
        host.call("topon.method", "showSplash", args("id", "s1", "scene", "open"));
        host.call("topon.method", "showModel", args("id", "m1", "scene", "x"));
        host.createView("topon.native.view", 1, args("id", "n1", "w", 320.0));
        host.createView("topon.banner.view", 2, args("id", "bn1", "w", 320.0));
        assertTrue(sent(host, "topon.splash.view").get(0).startsWith("didError {\"id\":\"s1\",\"message\":\"1 SDK is not initialised"));
        assertEquals("didClose {\"id\":\"s1\"}", sent(host, "topon.splash.view").get(1));
        assertTrue(sent(host, "topon.method.model").get(0).startsWith("didError {\"id\":\"m1\",\"message\":\"1 SDK is not initialised"));
        assertTrue(sent(host, "topon.native.view_1").get(0).startsWith("didError {\"id\":\"n1\",\"message\":\"1 SDK is not initialised"));
        assertTrue(sent(host, "topon.banner.view_2").get(0).startsWith("didError {\"id\":\"bn1\",\"message\":\"1 SDK is not initialised"));
    }
}
