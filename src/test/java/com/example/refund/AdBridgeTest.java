/*
 * Robolectric tests that drive the ad bridge as Dart would. Each test starts a fresh Host whose
 * SDK is initialised with a non-empty key, calls methods on topon.method and other channels, and
 * advances looper time with settle. It then checks the messages Java sent back on each ad kind's
 * channel, the activities started, and the toasts and tip views shown. The args and sent helpers
 * are static so the other ad test classes reuse them.
 */
package com.example.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.example.refund.ad.AdManager2;
import com.example.refund.ad.RewardTipsManager;
import com.example.refund.callback.RewardVideoListener;
import com.example.refund.core.ad.AdBridge;
import com.example.refund.java.expand.widgets.BottomWindowView;
import com.example.refund.java.expand.widgets.RewardActivity;
import com.example.refund.java.expand.widgets.SplashActivity;
import com.example.refund.java.expand.widgets.TopWindowView;
import com.qq.e.ads.ADActivity;
import com.refund.waiter.binding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The ad bridge on topon.method, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private Host host;

    /**
     * Builds an argument map from alternating key and value pairs. Keys must be strings, and the
     * count must be even, or the last key's value lookup runs past the array.
     */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** What Java sent to Dart on a channel, as "method arguments". */
    static List<String> sent(Host host, String channel) {
        List<String> calls = new ArrayList<>();
        // Matches the channel name exactly, so events on topon.method.video are not listed under
        // topon.method.
        for (DartExecutor.Sent sent : host.dart.getSent()) {
            if (sent.channel.equals(channel)) {
                calls.add(sent.call.method + " " + sent.call.arguments);
            }
        }
        return calls;
    }

    @Before
    public void start() {
        host = new Host();
        // Every test starts from an SDK initialised with a non-empty key; a true reply value means
        // the init call was accepted.
        assertEquals(true, host.call("topon.method", "initSDK", args("key", "a1", "sec", "s1", "appName", "Refund", "appChannel", "web")).value);
    }

    private void showVideo(String id, String tips, int gravity, int delaySecond) {
        host.call("topon.method", "showVideo", args("id", id, "scene", "task", "tips", tips, "gravity", gravity, "delaySecond", delaySecond));
    }

    /** SDK init, and a second init is refused: an empty key would leave the SDK unable to fill. */
    @Test
    public void initSdkOnceThenAdsFill() {
        // The second init with an empty key still replies true, but the fill that follows shows
        // the first key is still in effect.
        assertEquals(true, host.call("topon.method", "initSDK", args("key", "", "sec", "")).value);
        showVideo("b1", null, 0, 0);
        // PLAY_MILLIS plus a second of slack lets the video play through before the events are
        // read.
        host.settle(ATRewardVideoAd.PLAY_MILLIS + 1000);
        assertEquals("didSuccess {\"id\":\"b1\"}", sent(host, "topon.method.video").get(0));
    }

    /** A reward video with toast tips: success, show and ad log, reward, close with the ecpm. */
    @Test
    public void rewardVideoPlaysThroughWithToastTips() {
        // Channel info is loaded before the show; the ad log checked below carries the site_id and
        // soft_id.
        host.call("channel.method", "loadChanel", null);
        showVideo("b1", "Keep <b>watching</b>", 0, 0);
        assertNotNull(host.find(RewardActivity.class));
        assertNotNull(host.find(ADActivity.class));
        View toast = ShadowToast.getLatestToast().getView();
        // The tips text is HTML, so the bold tags are gone from the rendered toast and only the
        // plain text is compared.
        assertEquals("Keep watching", ((TextView) toast.findViewById(R.id.tv_text)).getText().toString());
        host.settle(ATRewardVideoAd.PLAY_MILLIS + 1000);
        // Order matters: load success, show with its scene, reward verification, then close
        // carrying the ecpm as text.
        assertEquals(List.of("didSuccess {\"id\":\"b1\"}", "didShow {\"id\":\"b1\",\"scene\":\"task\"}",
                "didRewardVerify {\"id\":\"b1\"}", "didClose {\"id\":\"b1\",\"ecpm\":\"0\"}"), sent(host, "topon.method.video"));
        String log = sent(host, "topon.method").get(0);
        // Only the leading fields are compared; the log entry may carry more after soft_id.
        assertTrue(log, log.startsWith("adLog {\"ad_source\":\"8\",\"ad_type\":\"4\",\"ad_code\":\"b1\",\"ad_position\":\"task\",\"site_id\":\"1001\",\"soft_id\":\"2001\""));
        assertTrue(host.find(RewardActivity.class).isDestroyed());
    }

    /** A reward video's countdown: gravity 1 puts the top view, 2 the bottom, on the ad screen. */
    @Test
    public void rewardVideoCountdownOnTheAdScreen() {
        // Gravity 1 with a 2-second delay: the top tip view counts down from the delay.
        showVideo("b1", "Go on", 1, 2);
        View tips = host.find(ADActivity.class).getWindow().getDecorView().findViewById(R.id.reward_tips);
        assertTrue(tips instanceof TopWindowView);
        host.settle(1000);
        // After one second of a two-second countdown, the remaining second is appended to the tips
        // text.
        assertEquals("Go on(1秒)", ((TextView) tips.findViewById(R.id.window_text)).getText().toString());
        host.settle(1500);
        assertNull("the countdown ends the tips", host.find(ADActivity.class).getWindow().getDecorView().findViewById(R.id.reward_tips));
        // Plays the first video out before the second show starts.
        host.settle(ATRewardVideoAd.PLAY_MILLIS);

        showVideo("b2", "Go on", 2, 5);
        assertTrue(host.find(ADActivity.class).getWindow().getDecorView().findViewById(R.id.reward_tips) instanceof BottomWindowView);
        host.settle(ATRewardVideoAd.PLAY_MILLIS + 1000);
        assertNull("closing the ad removes the tips", host.find(ADActivity.class).getWindow().getDecorView().findViewById(R.id.reward_tips));
    }

    /** The popup config from initAdpop drives the tips by type: its switch and its delay. */
    @Test
    public void popupConfigDrivesTipsByType() {
        // The config arrives as a JSON string, not a map; switch "0" turns every tip off.
        host.call("topon.method", "initAdpop", "{\"tipsSwitch\":\"0\",\"firstTips\":\"first\",\"tipsDelay\":\"2\"}");
        RewardTipsManager.getInstance().showTipsByType("1");
        assertNull("switch off shows nothing", ShadowToast.getLatestToast());

        host.call("topon.method", "initAdpop", "{\"tipsSwitch\":\"1\",\"firstTips\":\"first\",\"secondTips\":\"\",\"tipsDelay\":\"4\"}");
        assertEquals("first", AdBridge.getInstance().getAdConfig().getFirstTips());
        // Type 2 finds an empty tip here, so no toast is shown.
        RewardTipsManager.getInstance().showTipsByType("2");
        assertNull("an empty tip shows nothing", ShadowToast.getLatestToast());
        RewardTipsManager.getInstance().showTipsByType("1");
        assertEquals(1, ShadowToast.shownToastCount());
        // Delay 4 s plus 3 s puts the repeat at 7 s: 6.9 s of looper time is not enough, and
        // another 0.2 s is.
        host.settle(6900);
        assertEquals("repeats after delay + 3 s", 1, ShadowToast.shownToastCount());
        host.settle(200);
        assertEquals(2, ShadowToast.shownToastCount());
        TextView repeated = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        assertEquals("first", repeated.getText().toString());

        // An unparsable config is ignored and the previous one is kept.
        host.call("topon.method", "initAdpop", "not json");
        assertEquals("a bad config keeps the last", "first", AdBridge.getInstance().getAdConfig().getFirstTips());

        RewardTipsManager.getInstance().showTextTips("again");
        RewardTipsManager.getInstance().showTextTips("again");
        // Five toasts: the two shown before, one for each call, and a single repeat, so the second
        // call adds no second repeat.
        host.settle(5100);
        assertEquals("tips shown twice still repeat once", 5, ShadowToast.shownToastCount());
        // Stops any pending repeat before the test ends.
        RewardTipsManager.getInstance().cancelTips(null);
    }

    /** The splash shows in SplashActivity, then dismisses and closes. */
    @Test
    public void splashShowsThenCloses() {
        host.call("topon.method", "showSplash", args("id", "s1", "scene", "open"));
        SplashActivity splash = host.find(SplashActivity.class);
        // The splash ad's view is the single child of the container.
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(R.id.ad_container)).getChildCount());
        host.settle(3500);
        // The splash reports scene "9" on show, not the "open" passed in.
        assertEquals(List.of("didSuccess {\"id\":\"s1\"}", "didShow {\"id\":\"s1\",\"scene\":\"9\"}", "didClose {\"id\":\"s1\"}"),
                sent(host, "topon.splash.view"));
        assertTrue(splash.isDestroyed());
    }

    /** The interstitial shows on the main activity, then closes. */
    @Test
    public void interstitialShowsThenCloses() {
        host.call("topon.method", "showModel", args("id", "m1", "scene", "x"));
        host.settle(3500);
        // Interstitial events come on topon.method.model, and their didShow carries no scene.
        assertEquals(List.of("didSuccess {\"id\":\"m1\"}", "didShow {\"id\":\"m1\"}", "didClose {\"id\":\"m1\"}"), sent(host, "topon.method.model"));
    }

    /** A preload still loading when the show comes shows once it has filled. */
    @Test
    public void preloadStillLoadingShowsOnceFilled() {
        // cache is sent without settle, so the preload is still loading when the show arrives.
        host.dart.invokeMethod("topon.method", "cache", args("type", "2", "id", "m2"));
        host.call("topon.method", "showModel", args("id", "m2", "scene", "x"));
        host.settle(3500);
        assertEquals(List.of("didSuccess {\"id\":\"m2\"}", "didShow {\"id\":\"m2\"}", "didClose {\"id\":\"m2\"}"), sent(host, "topon.method.model"));

        host.dart.invokeMethod("topon.method", "cache", args("type", "6", "id", "s2"));
        // Without settle the Host starts no activity, so the test builds SplashActivity from the
        // started intent itself; taking the intent here also keeps the later settle from building
        // a second splash screen.
        host.dart.invokeMethod("topon.method", "showSplash", args("id", "s2", "scene", "open"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, started).setup();
        host.settle(3500);
        assertEquals("didSuccess {\"id\":\"s2\"}", sent(host, "topon.splash.view").get(0));
    }

    /** A preloaded reward video is ready at once for the next show, which plays it. */
    @Test
    public void cachedVideoIsReadyForTheNextShow() {
        host.call("topon.method", "cache", args("type", "4", "id", "b9"));
        final boolean[] ready = {false};
        // Asking the manager for the same id right after cache must hand back an ad that is
        // already ready.
        AdManager2.getInstance().loadRewardVideo("b9", null, new RewardVideoListener() {
            public void onVideoReady(com.anythink.rewardvideo.api.ATRewardVideoAd ad) {
                ready[0] = ad.isAdReady();
            }

            public void onRewardVerify() {
            }

            public void onShow() {
            }

            public void onClose() {
            }

            public void onClick() {
            }

            public void onError(int code, String requestId, String msg) {
            }
        });
        assertTrue(ready[0]);
        showVideo("b9", null, 0, 0);
        host.settle(ATRewardVideoAd.PLAY_MILLIS + 1000);
        // Four events, as in a full play-through: success, show, reward and close.
        assertEquals(4, sent(host, "topon.method.video").size());
    }

    /** An empty id starts nothing; an interstitial for a finished activity is an error. */
    @Test
    public void emptyIdAndFinishedActivity() {
        // An empty id must neither start a screen nor send anything to Dart.
        showVideo("", "tips", 0, 0);
        host.call("topon.method", "showSplash", args("id", "", "scene", "open"));
        assertNull(host.find(RewardActivity.class));
        assertNull(host.find(SplashActivity.class));
        assertTrue(host.dart.getSent().isEmpty());

        // With the main activity finished, the interstitial reports an error instead of showing.
        host.main.finish();
        host.call("topon.method", "showModel", args("id", "m1", "scene", "x"));
        assertEquals(List.of("didError {\"id\":\"m1\",\"message\":\"activity is finish or ad not exist!\"}"), sent(host, "topon.method.model"));
    }
}
