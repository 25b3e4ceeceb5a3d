// Stand-in for the Flutter embedding (the host program): the registry of plug-ins written for the
// old embedding. It knows only the keys registered through it, and none are here.
package io.flutter.embedding.engine.plugins.shim;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.FlutterEngine;

public class ShimPluginRegistry {
    private final Set<String> pluginKeys = new HashSet<>();

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
    }

    public boolean hasPlugin(String pluginKey) {
        return pluginKeys.contains(pluginKey);
    }
}
