/*
 * Reads channel settings packed inside the app's own APK and returns them to Flutter as a JSON
 * string on "channel.method". loadChannelInfo opens the installed APK as a zip file and reads
 * META-INF/channelconfig.json through readStream. It then copies four fields into an AdRequest,
 * caches that object and also registers it with AppConfig. onMethodCall formats three of those
 * fields into the reply for "loadChanel". attach must run before any call arrives.
 */
package com.example.refund.java.plugin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.refund.App;
import com.example.refund.core.ad.util.AppConfig;
import com.example.refund.model.AdRequest;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfigPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Holds the cached result. Once it is set it is never reset, so each plugin instance reads the
     * APK at most once.
     */
    private AdRequest channelInfo = null;
    private MethodChannel channel;

    private AdRequest loadChannelInfo() {
        if (channelInfo == null) {
            ZipFile file = null;
            String content = null;
            // The object is created and given to AppConfig before parsing starts. If the entry is
            // missing or the JSON is bad, the cache keeps an empty AdRequest and the read is not
            // tried again.
            channelInfo = new AdRequest();
            AppConfig.getInstance().setAdRequest(channelInfo);
            String pathAPK = App.getInstance().getContext().getApplicationInfo().sourceDir;
            try {
                file = new ZipFile(pathAPK);
                ZipEntry zipEntry = file.getEntry("META-INF/channelconfig.json");
                content = readStream(file.getInputStream(zipEntry));
            } catch (Exception ex) {
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Parsing runs in finally, after the zip has been closed. content stays null when
                // reading failed, and that skips this block.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // The names change on the way in: site_id goes to adId, soft_id to title,
                        // user_id to content and node_url to source. getString throws on a missing
                        // key, so fields set before that key keep their values and later fields
                        // stay unset.
                        channelInfo.setAdId(json.getString("site_id"));
                        channelInfo.setTitle(json.getString("soft_id"));
                        channelInfo.setContent(json.getString("user_id"));
                        channelInfo.setSource(json.getString("node_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return channelInfo;
    }

    private String readStream(InputStream is) {
        String result = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            result = sb.toString();
            is.close();
            reader.close();
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public void attach(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "channel.method");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("loadChanel".equals(call.method)) {
            if (result == null) {
                return;
            }
            AdRequest info = this.loadChannelInfo();
            String jsonTemplate = "{\"site_id\":\"%s\",\"soft_id\":\"%s\",\"mid\":\"%s\"}";
            // The "mid" key carries the user_id value held in content, and node_url is not sent.
            // Unset fields are formatted as the text null, for example {"site_id":"null",...} when
            // nothing was read.
            String json = String.format(jsonTemplate, info.getAdId(), info.getTitle(), info.getContent());
            result.success(json);
        } else {
            if (result == null) {
                return;
            }
            result.success(null);
        }
    }
}
