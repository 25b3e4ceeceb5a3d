// Stand-in for the Flutter embedding (the host program): the registry of plug-ins written for the
// old embedding. Nothing here registers through the shim, so it has no plug-in under any key.
package io.flutter.embedding.engine.plugins.shim;

import io.flutter.embedding.engine.FlutterEngine;

public class ShimPluginRegistry {

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
    }

    public boolean hasPlugin(String pluginKey) {
        return false;
    }
}
