// Stand-in for the Flutter embedding (the host program): owns the platform-view registry.
package io.flutter.embedding.engine.platform;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;

public class PlatformViewsController {
    private final PlatformViewRegistry registry;

    public PlatformViewsController(Context context) {
        registry = new PlatformViewRegistry(context);
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
