/*
 * Robolectric tests that create the ad platform views and the two web views through the engine's
 * platform view registry, as Dart does, after initialising the SDK with a non-empty key. Each ad
 * view talks on a channel named by its type and view id. The tests read those events with the
 * shared sent helper and click into the rendered views to check the click, dislike and remove
 * events.
 */
package com.example.refund;

import static com.example.refund.AdBridgeTest.args;
import static com.example.refund.AdBridgeTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.refund.waiter.binding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.flutter.plugin.platform.PlatformView;

/** The ad and web platform views, created as Dart creates them. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Host host;

    @Before
    public void start() {
        host = new Host();
        host.call("topon.method", "initSDK", args("key", "a1", "sec", "s1"));
    }

    /** The native ad renders into view_native and talks on its own channel. */
    @Test
    public void nativeAdRendersAndTalksBack() {
        // A height of 0.0 leaves the native ad to size itself; the view then reports its measured
        // height.
        PlatformView view = host.createView("topon.native.view", 7, args("id", "n1", "w", 320.0, "h", 0.0));
        ViewGroup container = view.getView().findViewById(R.id.ad_container);
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        TextView title = adView.findViewById(R.id.native_ad_title);
        assertEquals("Ad n1", title.getText().toString());
        List<String> events = sent(host, "topon.native.view_7");
        assertEquals("didSuccess {\"id\":\"n1\"}", events.get(0));
        // The reported height is the container's measured height, sent as text.
        assertEquals("didHeight {\"id\":\"n1\",\"height\":\"" + container.getMeasuredHeight() + "\"}", events.get(1));
        assertTrue(container.getMeasuredHeight() > 0);
        assertEquals("didShow {\"id\":\"n1\",\"scene\":\"9\"}", events.get(2));

        title.performClick();
        // The last child of the ad view is clicked as the dislike control.
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(List.of("didClick {\"id\":\"n1\"}", "didDislike {\"id\":\"n1\"}"), sent(host, "topon.native.view_7").subList(3, 5));
        // A dislike empties the container.
        assertEquals(0, container.getChildCount());
    }

    /** A banner without height keeps 600:90 to its width, else takes its own; remove releases it. */
    @Test
    public void bannerTakesItsHeightFromItsWidth() {
        PlatformView view = host.createView("topon.banner.view", 8, args("id", "bn1", "w", 320.0));
        ViewGroup container = view.getView().findViewById(R.id.ad_container);
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        // Width 320 with no height keeps the 600:90 ratio: 320 * 90 / 600 = 48.
        assertEquals(List.of("didSuccess {\"id\":\"bn1\"}", "didShow {\"id\":\"bn1\",\"scene\":\"9\"}", "didHeight {\"id\":\"bn1\",\"height\":\"48\"}"),
                sent(host, "topon.banner.view_8"));
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        assertEquals(List.of("didClick {\"id\":\"bn1\"}", "didDislike {\"id\":\"bn1\"}"), sent(host, "topon.banner.view_8").subList(3, 5));

        // Integer sizes, as Dart sends whole numbers; the given height of 100 is reported as is.
        PlatformView second = host.createView("topon.banner.view", 9, args("id", "bn2", "w", 320, "h", 100));
        assertEquals("whole-number sizes from Dart count", "didHeight {\"id\":\"bn2\",\"height\":\"100\"}", sent(host, "topon.banner.view_9").get(2));
        host.call("topon.banner.view_9", "remove", null);
        assertEquals(0, ((ViewGroup) second.getView().findViewById(R.id.ad_container)).getChildCount());
        // The remove event's arguments print as empty text after the method name.
        assertEquals("didRemove ", sent(host, "topon.banner.view_9").get(3));
    }

    /** A missing id is an error, and nothing loads. */
    @Test
    public void missingIdIsAnError() {
        host.createView("topon.native.view", 3, args("w", 320.0));
        // Without an id the view reports the id as "null" with its fixed message and loads
        // nothing.
        assertEquals(List.of("didError {\"id\":\"null\",\"message\":\"广告位ID错误\"}"), sent(host, "topon.native.view_3"));
    }

    /** Each web view loads its url; only com.lele.web.view runs JavaScript. */
    @Test
    public void webViewsLoadTheirUrl() {
        // The two view types load their own url; JavaScript is on only for com.lele.web.view.
        PlatformView lele = host.createView("com.lele.web.view", 10, args("url", "https://example.com/a"));
        PlatformView plugin = host.createView("com.plugin.web.view", 11, args("url", "https://example.com/b"));
        WebView leleView = (WebView) lele.getView();
        WebView pluginView = (WebView) plugin.getView();
        assertEquals("https://example.com/a", leleView.getUrl());
        assertEquals("https://example.com/b", pluginView.getUrl());
        assertTrue(leleView.getSettings().getJavaScriptEnabled());
        assertFalse(pluginView.getSettings().getJavaScriptEnabled());
        // dispose destroys the WebView behind the view.
        lele.dispose();
    }
}
