/*
 * Calls each native plug-in channel the way Dart would, through a fresh Host per test, and checks
 * its replies, error codes and side effects. The side effects are read from Robolectric shadows,
 * from static fields of the SDK classes the plug-ins call, and from the messages the plug-ins send
 * back to Dart. Some tests steer an SDK's answers before calling, through b.answer,
 * UMConfigure.oaid or MdidSdkHelper.answer. Asynchronous answers are checked by holding the reply,
 * settling the host, then reading it.
 */
package com.example.refund;

import static com.example.refund.AdBridgeTest.args;
import static com.example.refund.AdBridgeTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alipay.sdk.auth.b;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.example.refund.core.ad.util.AppConfig;
import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The service plug-ins, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Host host;
    private Application app;

    @Before
    public void start() {
        // Each test builds its own Host; the application it reads shadows from is Robolectric's
        // current one.
        host = new Host();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Unwraps only the reply's value; tests that need errorCode or whether the reply came yet call
     * host.call themselves.
     */
    private Object call(String channel, String method, Object args) {
        return host.call(channel, method, args).value;
    }

    /**
     * Registers an activity for ACTION_VIEW of exactly this url, so the package manager resolves
     * it; without this, canLaunchUrl and browserLaunch both answer false.
     */
    private void handles(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /** A refusal is authFailed with its description; status 9000 is authSuccess. */
    @Test
    public void alipayAuth() {
        // The first auth gets b's initial answer, status 0 with description "Alipay is not
        // available", which the plug-in passes to Dart as authFailed with that description.
        host.call("alipay.plugin", "auth", args("appid", "2021"));
        Bundle data = new Bundle();
        data.putString("auth_code", "code-1");
        // From here on b answers status 9000 with auth_code "code-1", so the second auth is
        // reported as authSuccess with that code.
        b.answer(9000, "ok", data);
        host.call("alipay.plugin", "auth", args("appid", "2021"));
        // sent lists the plug-in's messages to Dart on that channel in order, as method followed
        // by arguments.
        assertEquals(List.of("authFailed Alipay is not available", "authSuccess code-1"), sent(host, "alipay.plugin"));
    }

    /** Init, register and login reach the analytics SDK; every reply is null. */
    @Test
    public void juliangCalls() {
        // initSDK replies null even when it succeeds; only the static fields below show its
        // effect.
        assertNull(call("juliang.method", "initSDK", args("appid", "1234", "appChannel", "web")));
        call("juliang.method", "register", null);
        call("juliang.method", "login", args("uid", "u7"));
        // appid and appChannel land in these static fields, and login's uid in userUniqueId.
        assertEquals("1234", e.b.a.a.config.appId);
        assertEquals("web", e.b.a.a.config.channel);
        assertEquals("u7", e.b.a.a.userUniqueId);
        // register is called with no arguments, yet its recorded event carries "wechat" and true,
        // so those values are not taken from Dart.
        assertEquals(List.of("register wechat true", "login u7 true"), e.b.a.r.a.events);
    }

    /** The channel info from the APK, also handed to AppConfig for the ad log. */
    @Test
    public void channelInfo() {
        // The reply is a JSON string, and its site_id also becomes the ad request's id;
        // "loadChanel" is the method name as the channel spells it.
        assertEquals("{\"site_id\":\"1001\",\"soft_id\":\"2001\",\"mid\":\"0\"}", call("channel.method", "loadChanel", null));
        assertEquals("1001", AppConfig.getInstance().getAdRequest().getAdId());
        // An unknown method on this channel is answered with null rather than an error.
        assertNull(call("channel.method", "other", null));
    }

    /** Chat init needs an id; show needs the client info and opens the chat service. */
    @Test
    public void customerChat() {
        // A missing id fails with the error message "id is null" and leaves MQConfig untouched; a
        // given id replies true and becomes the app key.
        assertEquals("id is null", host.call("com.lele.mq.method", "initSDK", args()).errorMessage);
        assertEquals(true, call("com.lele.mq.method", "initSDK", args("id", "mq-key")));
        assertEquals("mq-key", MQConfig.appKey);
        assertEquals("info is null", host.call("com.lele.mq.method", "show", args()).errorMessage);
        HashMap<String, String> info = new HashMap<>();
        info.put("name", "Li");
        // The client info map is passed through the intent unchanged and compares equal to the map
        // Dart sent.
        assertEquals(true, call("com.lele.mq.method", "show", args("info", info)));
        MQConversationActivity chat = host.find(MQConversationActivity.class);
        assertEquals(info, chat.getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO));
        // The chat service is open while the chat activity lives and closes once the finish has
        // settled.
        assertTrue(MQManager.getInstance(app).isServiceOpen());
        chat.finish();
        host.settle(100);
        assertFalse(MQManager.getInstance(app).isServiceOpen());
    }

    /** MSA's id, else Umeng's, else ""; zero-filled ids and a silent MSA fall back. */
    @Test
    public void oaidSources() {
        // With no id from MSA and none from Umeng, the reply is the empty string.
        assertEquals("", call("oaid.plugin", "getOaid", null));
        UMConfigure.oaid = "um-1";
        assertEquals("um-1", call("oaid.plugin", "getOaid", null));
        MdidSdkHelper.answer(true, "msa-1");
        // MSA's answer comes by callback, so the reply is still open right after the call and
        // holds "msa-1" only after settling.
        DartExecutor.Reply reply = host.dart.invokeMethod("oaid.plugin", "getOaid", null);
        assertFalse("the reply comes on the main thread", reply.answered);
        host.settle(100);
        assertEquals("msa-1", reply.value);
        // An MSA id made only of zeros is treated as no id, so the Umeng id "um-1" is used.
        MdidSdkHelper.answer(true, "00000000-0000-0000-0000-000000000000");
        assertEquals("um-1", call("oaid.plugin", "getOaid", null));
        // With MSA never answering, the reply waits; after 5000 ms it has fallen back to Umeng's
        // id.
        MdidSdkHelper.answer(null, null);
        reply = host.call("oaid.plugin", "getOaid", null);
        assertFalse(reply.answered);
        host.settle(5000);
        assertEquals("um-1", reply.value);
    }

    /** IMEI only with the phone permission; the Android id. */
    @Test
    public void deviceIds() {
        // The shadow telephony manager holds this IMEI, but getImei replies null until
        // READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertNull(call("deviceId.plugin", "getImei", null));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", call("deviceId.plugin", "getImei", null));
        assertEquals("a1b2c3", call("deviceId.plugin", "getAndroidId", null));
    }

    /** Brand, model, API level and the system line without a repeated brand. */
    @Test
    public void deviceInfo() {
        // Brand, model and release are set through ShadowBuild; osVersion is the API level the
        // test runs on, not the release string.
        org.robolectric.shadows.ShadowBuild.setBrand("Acme");
        org.robolectric.shadows.ShadowBuild.setModel("Acme X1");
        org.robolectric.shadows.ShadowBuild.setVersionRelease("15");
        assertEquals("Acme", call("deviceInfo.plugin", "brand", null));
        assertEquals("35", call("deviceInfo.plugin", "osVersion", null));
        // sys_version joins the model and release, adding the brand only when the model does not
        // already start with it: "Acme X1" gives "Acme X1 15", and "X1" gives "Acme" + " X1 15",
        // the same string.
        assertEquals("Acme X1 15", call("deviceInfo.plugin", "sys_version", null));
        org.robolectric.shadows.ShadowBuild.setModel("X1");
        assertEquals("Acme X1 15", call("deviceInfo.plugin", "sys_version", null));
    }

    /** The manifest label, the fixed version strings, and the icon as a Base64 PNG. */
    @Test
    public void packageInfo() {
        assertEquals("Refund", call("packageInfo.plugin", "appName", null));
        // versionCode and version are fixed strings: "40011" here and "4.00.11" in StartTest.
        assertEquals("40011", call("packageInfo.plugin", "versionCode", null));
        assertEquals("com.refund.waiter.binding", call("packageInfo.plugin", "packageName", null));
        // The icon comes as Base64 text, and its first eight decoded bytes must be the PNG
        // signature.
        byte[] png = Base64.decode((String) call("packageInfo.plugin", "appIcon", null), Base64.DEFAULT);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Arrays.copyOf(png, 8));
        // In a PNG, the 4-byte IHDR length and 4-byte IHDR tag follow the signature, so bytes 16
        // to 23 hold width then height as big-endian ints; ByteBuffer's default order reads them
        // that way.
        ByteBuffer header = ByteBuffer.wrap(png, 16, 8);
        assertEquals("the launcher icon is 48 px wide", 48, header.getInt());
        assertEquals(48, header.getInt());
    }

    /** The app's cache, external cache and documents folders. */
    @Test
    public void paths() {
        assertEquals(app.getCacheDir().getPath(), call("path.provider.plugin", "getTemporaryDirectory", null));
        // External cache directories come back as a one-item list of absolute paths.
        assertEquals(List.of(app.getExternalCacheDir().getAbsolutePath()), call("path.provider.plugin", "getExternalCacheDirectories", null));
        assertTrue(((String) call("path.provider.plugin", "getApplicationDocumentsDirectory", null)).endsWith("app_flutter"));
    }

    /** Urls open only where an app handles them; times in s or ms; images to the gallery. */
    @Test
    public void nativeTools() throws Exception {
        assertEquals(false, call("native.tools.plugin", "canLaunchUrl", args("url", "https://example.com/")));
        assertEquals(false, call("native.tools.plugin", "browserLaunch", args("url", "https://example.com/")));
        handles("https://example.com/");
        assertEquals(true, call("native.tools.plugin", "canLaunchUrl", args("url", "https://example.com/")));
        assertEquals(true, call("native.tools.plugin", "browserLaunch", args("url", "https://example.com/")));
        assertEquals(Uri.parse("https://example.com/"), host.startedIntents.get(0).getData());

        // A time in seconds and the same instant in milliseconds format to the same string.
        Object seconds = call("native.tools.plugin", "timeFormat", args("time", "1234567890", "format", "yyyy-MM-dd HH:mm"));
        assertEquals(seconds, call("native.tools.plugin", "timeFormat", args("time", "1234567890000", "format", "yyyy-MM-dd HH:mm")));
        // Only the year, month and first digit of the day are checked, because the formatted time
        // depends on the default time zone.
        assertTrue(((String) seconds).startsWith("2009-02-1"));

        // Without imageBytes the call fails with error code "-1".
        assertEquals("-1", host.call("native.tools.plugin", "saveImageToGallery", args("quality", 80)).errorCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // FullMediaProvider takes no row, so the plug-in writes the image directly as
        // Pictures/<name>.jpg and broadcasts that file.
        Robolectric.setupContentProvider(FullMediaProvider.class, MediaStore.AUTHORITY);
        call("native.tools.plugin", "saveImageToGallery", args("imageBytes", png.toByteArray(), "quality", 80, "name", "shot"));
        File fallback = new File(lastBroadcast().getData().getPath());
        assertEquals("without a media store row it goes to Pictures", "Pictures/shot.jpg", fallback.getParentFile().getName() + "/" + fallback.getName());
        // A new provider instance replaces the full one; its insert gives a row, and the scan
        // broadcast carries the path that query returns.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        call("native.tools.plugin", "saveImageToGallery", args("imageBytes", png.toByteArray(), "quality", 80, "name", "shot"));
        Intent scan = lastBroadcast();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        byte[] saved = java.nio.file.Files.readAllBytes(new File(scan.getData().getPath()).toPath());
        // The input is a PNG, yet the saved .jpg starts with the JPEG marker FF D8, so the plug-in
        // re-encodes it at the given quality.
        assertArrayEquals("a .jpg holds JPEG", new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(saved, 2));
    }

    /** A media store that takes no new row. */
    public static class FullMediaProvider extends MediaProvider {
        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }
    }

    /**
     * Reads the last intent the application broadcast; with none broadcast, get(-1) throws.
     */
    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    /** Umeng pre-init or init with the key and channel, page mode AUTO; reply true. */
    @Test
    public void umengInit() {
        // preInit true only pre-initialises Umeng, while preInit false runs the full init with the
        // key and channel; both reply true.
        assertEquals(true, call("UMeng.plugin", "init", args("appKey", "um-key", "channel", "web", "preInit", true)));
        assertTrue(UMConfigure.preInitialized);
        assertFalse(UMConfigure.initialized);
        assertEquals(true, call("UMeng.plugin", "init", args("appKey", "um-key", "channel", "web", "preInit", false)));
        assertTrue(UMConfigure.initialized);
        assertEquals("um-key", UMConfigure.appKey);
        assertEquals("web", UMConfigure.channel);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageCollectionMode);
    }

    /** The permission gate, the system picker, and the picked file's path or an error. */
    @Test
    public void photoSelect() {
        Activity main = host.main;
        // Without READ_EXTERNAL_STORAGE the plug-in requests it on the main activity and fails the
        // reply at once with a storage-permission error code.
        DartExecutor.Reply denied = host.call("flutter.plugin.photo", "photo_select", null);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("没有存储权限", denied.errorCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh provider instance, so the row inserted next gets id 0, and query later returns
        // its Pictures/pick.png path.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaRow("pick.png"));
        DartExecutor.Reply reply = host.call("flutter.plugin.photo", "photo_select", null);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The reply is the file path the media store holds for the picked content uri.
        assertTrue(((String) reply.value).endsWith("Pictures/pick.png"));

        reply = host.call("flutter.plugin.photo", "photo_select", null);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///x.png")));
        assertEquals("文件路径不正确", reply.errorCode);
        reply = host.call("flutter.plugin.photo", "photo_select", null);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A result with no intent fails with the no-image-selected error code.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("未选择图片", reply.errorCode);
    }

    /**
     * The two columns MediaProvider.insert reads to build the file path.
     */
    private static android.content.ContentValues mediaRow(String name) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures");
        return values;
    }
}
