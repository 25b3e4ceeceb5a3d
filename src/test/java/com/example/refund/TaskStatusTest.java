/*
 * Drives task.method's queryStatus with event codes and checks the task status reported as JSON.
 * Event 0 resets to status 0, event 1 reads the status, and event 2 starts the task without
 * replying. Starting plays a reward ad, opens an installed target app, or installs a downloaded
 * APK. The status moves through 1 after the ad, 2 once a target package is installed, and 3 after
 * enough background time. It moves through package-added broadcasts, the ad SDK's download
 * callbacks, and App's background time.
 */
package com.example.refund;

import static com.example.refund.AdBridgeTest.args;
import static com.example.refund.AdBridgeTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.example.refund.ad.ApkManager;
import com.example.refund.java.expand.widgets.RewardActivity;
import com.qq.e.ads.ADActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Task status on task.method, the install watch and the background time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.refund")
public class TaskStatusTest {
    private Host host;

    @Before
    public void start() {
        // Every test starts with the ad SDK initialised with a real key and the task reset to
        // status 0 by event 0.
        host = new Host();
        host.call("topon.method", "initSDK", args("key", "a1", "sec", "s1"));
        assertEquals("{\"status\":\"0\"}", query(0));
    }

    private Object query(int event) {
        return host.call("task.method", "queryStatus", args("event", event)).value;
    }

    /** Event 2: asks for the reward ad; returns whether it answered. */
    private boolean startTask() {
        // Event 2 carries the ad id, scene and tips; the returned flag is whether a reply came,
        // which event 2 never sends.
        return host.call("task.method", "queryStatus", args("event", 2, "id", "b1", "scene", "task", "tips", "")).answered;
    }

    /** Plays the task's reward video to its end; a network firm id clicks the ad for that network. */
    private void playTask(int clickFirmId) {
        assertFalse("event 2 sends no reply", startTask());
        if (clickFirmId == 8) {
            ((ViewGroup) host.find(ADActivity.class).findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else if (clickFirmId > 0) {
            ATRewardVideoAd.getLastShown().getAdListener().onRewardedVideoAdPlayClicked(new ATAdInfo(clickFirmId));
        }
        host.settle(ATRewardVideoAd.PLAY_MILLIS + 1000);
    }

    /**
     * Pauses and stops the first activity, waits the given time, then brings it back, so App
     * counts that time as background time.
     */
    private void background(long millis) {
        host.activities.get(0).pause().stop();
        host.settle(millis);
        host.activities.get(0).restart().resume();
    }

    /**
     * Installs the package with a launcher activity, so a launch intent for it resolves to a
     * component.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    /** Reset, start with the ad, the user's click (event 9), then the computed status. */
    @Test
    public void taskRunsThroughTheRewardAd() {
        // After the ad and its click the reward activity is gone, event 9 has reached Dart, and
        // the status reads 1.
        playTask(8);
        assertTrue(host.find(RewardActivity.class).isDestroyed());
        assertTrue(sent(host, "task.method").contains("event_type 9"));
        assertEquals("{\"status\":\"1\"}", query(1));
        // An event code with no meaning fails with error code "0".
        DartExecutor.Reply unknown = host.call("task.method", "queryStatus", args("event", 7));
        assertEquals("0", unknown.errorCode);
    }

    /** An installed package becomes the target (event 11), and the task reads it as 2. */
    @Test
    public void installWatchKeepsTheTarget() {
        playTask(0);
        // The broadcast's data "package:com.example.game" names the added package, which becomes
        // the target.
        host.broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.game");
        assertEquals("com.example.game", ApkManager.getInstance().getTargetPackage());
        assertTrue(sent(host, "task.method").contains("event_type 11"));
        assertEquals("{\"status\":\"2\"}", query(1));
    }

    /** 20 s in background after the install ends the task (3), which then stays 3. */
    @Test
    public void backgroundTimeEndsTheTask() {
        playTask(0);
        host.broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.game");
        // After 19 s in background the status is still 2.
        background(19_000);
        assertEquals(19, App.getInstance().getBackgroundMillis() / 1000);
        assertEquals("{\"status\":\"2\"}", query(1));
        // The further 21 s stretch makes the status 3, and a later install leaves it at 3.
        background(21_000);
        assertEquals("{\"status\":\"3\"}", query(1));
        host.broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.other");
        assertEquals("{\"status\":\"3\"}", query(1));
    }

    /** Ad id "1" (network 15) reads the SDK's download state: installed with a target, or not. */
    @Test
    public void adIdOneFollowsTheDownloadState() {
        // Ad id "1" is shown through network 15, and its download listener drives the download
        // status: 2 once finished, 4 once installed with an empty path.
        playTask(15);
        assertEquals("{\"status\":\"1\"}", query(1));
        String apk = ApkManager.byteDownloadDir + "game.apk";
        ATAdInfo info = new ATAdInfo(15);
        // The downloaded file's path is under the SDK's download folder that ApkManager watches.
        ATRewardVideoAd.getLastShown().getDownloadListener().onDownloadStart(info, 100, 0, apk, "Game");
        ATRewardVideoAd.getLastShown().getDownloadListener().onDownloadFinish(info, 100, apk, "Game");
        assertEquals(2, ApkManager.getInstance().getDownloadStatus());
        host.broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.game");
        ATRewardVideoAd.getLastShown().getDownloadListener().onInstalled(info, apk, "Game");
        // Finished download, package added and installed: the status reads 2, and 25 s in
        // background then ends it with 3.
        assertEquals("{\"status\":\"2\"}", query(1));
        background(25_000);
        assertEquals("{\"status\":\"3\"}", query(1));

        // Event 0 resets the status to 0 before the second round.
        assertEquals("{\"status\":\"0\"}", query(0));
        playTask(15);
        ATRewardVideoAd.getLastShown().getDownloadListener().onInstalled(info, "", "Game");
        assertEquals(4, ApkManager.getInstance().getDownloadStatus());
        // An install callback with an empty path gives download status 4, and with no target it
        // ends the task at once with status 3.
        assertEquals("installed with no target ends the task", "{\"status\":\"3\"}", query(1));
    }

    /** Event 2 with the target app installed opens it (event 12) instead of the ad. */
    @Test
    public void startWithTheAppInstalledOpensIt() {
        playTask(0);
        host.broadcast(Intent.ACTION_PACKAGE_ADDED, "package:com.example.game");
        installed("com.example.game");
        // Counting the started intents first shows that event 2 starts exactly one: the target's
        // launch intent, not a new ad.
        int started = host.startedIntents.size();
        assertFalse(startTask());
        assertTrue(sent(host, "task.method").contains("event_type 12"));
        assertEquals("the app, no new ad", started + 1, host.startedIntents.size());
        assertEquals("com.example.game", host.startedIntents.get(started).getComponent().getPackageName());
        assertEquals("{\"status\":\"2\"}", query(1));
    }

    /** Event 2 with a downloaded APK of the clicked network installs it (event 10). */
    @Test
    public void startWithADownloadedApkInstallsIt() throws Exception {
        playTask(8);
        // The folders are fixed on first use, as for the process; this test's app has its own.
        ApkManager.gdtExternalApkDir = RuntimeEnvironment.getApplication().getExternalCacheDir() + "/com_qq_e_download/apk/";
        File dir = new File(ApkManager.gdtExternalApkDir);
        dir.mkdirs();
        File apk = new File(dir, "game.apk");
        // The build's packaged resources archive is copied into the folder as game.apk.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The file alone does not change the status, which stays 1 until event 2.
        assertEquals("{\"status\":\"1\"}", query(1));
        assertFalse(startTask());
        assertTrue(sent(host, "task.method").contains("event_type 10"));
        // The install opens the APK as package-archive content through the TTFileProvider
        // authority.
        Intent install = host.startedIntents.get(host.startedIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.refund.waiter.binding.TTFileProvider", install.getData().getAuthority());
        // The copied APK is removed so it does not outlive this test.
        apk.delete();
    }
}
