package com.example.refund.java.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.example.refund.App;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves directory paths on "path.provider.plugin". Unknown methods get "" as a success.
 */
public class PathProviderPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Fetches the path to the application's data directory.
     * See {@link Context#getDataDir} and {@link ApplicationInfo#dataDir}.
     */
    private static String getDataDirectory(Context context) {
        String dataDirectory;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For API 24 and above, get path to data directory from Context.getDataDir()
            dataDirectory = context.getDataDir().getPath();
        } else {
            // For versions prior to API 24, get path to data directory from ApplicationInfo
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            dataDirectory = applicationInfo.dataDir;
        }
        return dataDirectory;
    }

    /**
     * Fetches the path to the applications's "Documents" directory, the app's "flutter" directory.
     *
     * <p>If that directory is unavailable, it returns "app_flutter" inside the data directory.
     */
    private String getDocumentsDirectory(Context context) {
        // getDir creates the directory if needed and stores it as "app_" plus the name under the
        // data directory, which is why the fallback builds "app_flutter" by hand.
        File file = context.getDir("flutter", Context.MODE_PRIVATE);
        if (file == null) {
            file = new File(getDataDirectory(context), "app_flutter");
        }
        return file.getPath();
    }

    /**
     * Fetches the path to all of the accessible external cache directories.
     *
     * @return the paths or an empty list if they are unavailable.
     */
    private List<String> getExternalCacheDirectories(Context context) {
        final List<String> paths = new ArrayList<>();
        // For Android API levels below 19 (Android 4.4, KitKat), use the single
        // getExternalCacheDir() method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before API 19 there is only one external cache directory. It is null when storage is
            // unavailable, and then the list stays empty.
            final File dir = context.getExternalCacheDir();
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
            return paths;
        }
        // Android API 19 (Android 4.4, KitKat) and above support multiple external storage
        // devices. Multiple volumes can be mounted at once, so return all of them.
        final File[] dirs = context.getExternalCacheDirs();
        // getExternalCacheDirs can hold null entries for volumes that are not mounted, so each
        // entry is checked.
        for (File dir : dirs) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Fetches the path to the application's cache directory.
     */
    private String getTemporaryDirectory() {
        // This is internal cache storage, whose files Android may delete when space runs low.
        File cachePath = App.getInstance().getContext().getCacheDir();
        return cachePath.getPath();
    }

    public void register(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "path.provider.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object ret = "";

        if ("getTemporaryDirectory".equals(call.method)) {
            ret = getTemporaryDirectory();
            if (result == null) return;
        } else if ("getExternalCacheDirectories".equals(call.method)) {
            // A List goes over the standard codec as a list of strings and may be empty.
            ret = getExternalCacheDirectories(App.getInstance().getContext());
            if (result == null) return;
        } else if ("getApplicationDocumentsDirectory".equals(call.method)) {
            ret = getDocumentsDirectory(App.getInstance().getContext());
            if (result == null) return;
        }

        if (result == null) return;
        result.success(ret);
    }
}
