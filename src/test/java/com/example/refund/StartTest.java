/*
 * Boots the app through Host and checks that startup wires everything together. The App singleton
 * must hold the host's engine, and every listed method channel must have a handler. Every listed
 * view type must build a view. A second test shows that a topon init refused for an empty key
 * still lets a later init with a real key take effect.
 */
package com.example.refund;

import static com.example.refund.AdBridgeTest.args;
import static com.example.refund.AdBridgeTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Android starts App and MainActivity, which joins every channel and view factory. */
    @Test
    public void startJoinsEveryChannelAndViewFactory() {
        Host host = new Host();
        // App keeps the engine that the host's Dart side talks to; the same instance, not an equal
        // copy.
        assertSame(host.engine, App.getInstance().getFlutterEngine());
        String[] channels = {"topon.method", "alipay.plugin", "juliang.method", "channel.method",
                "com.lele.mq.method", "oaid.plugin", "deviceId.plugin", "deviceInfo.plugin",
                "packageInfo.plugin", "path.provider.plugin", "native.tools.plugin", "UMeng.plugin",
                "task.method", "flutter.plugin.photo"};
        for (String channel : channels) {
            assertTrue(channel, host.dart.hasHandler(channel));
        }
        // One real call proves the channels answer, not only that handlers are registered.
        assertEquals("4.00.11", host.call("packageInfo.plugin", "version", null).value);
        String[] views = {"topon.native.view", "topon.banner.view", "com.lele.web.view", "com.plugin.web.view"};
        for (String view : views) {
            // Each factory builds view id 1 with null arguments, which every listed view type must
            // accept.
            assertNotNull(view, host.createView(view, 1, null).getView());
        }
    }

    /** An init with an empty key is refused and leaves the SDK to the next init's key. */
    @Test
    public void emptyKeyLeavesTheSdkToALaterKey() {
        Host host = new Host();
        // The empty key is refused; the plug-in stays open for the next initSDK, whose key is the
        // one used.
        host.call("topon.method", "initSDK", args("key", "", "sec", ""));
        host.call("topon.method", "initSDK", args("key", "a1", "sec", "s1"));
        host.call("topon.method", "showModel", args("id", "m1", "scene", "x"));
        // showModel's outcome arrives on the separate channel topon.method.model, as didSuccess
        // with the ad id as JSON.
        assertEquals("didSuccess {\"id\":\"m1\"}", sent(host, "topon.method.model").get(0));
    }
}
