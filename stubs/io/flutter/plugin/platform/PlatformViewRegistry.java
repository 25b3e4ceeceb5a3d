// Stand-in for the Flutter embedding (the host program): platform-view factories by view type.
// createView is the Dart side: a Flutter widget asking for a view of a registered type.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewRegistry(Context context) {
        this.context = context;
    }

    /** False, and the first factory kept, when the type is already registered. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformView createView(String viewTypeId, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("no factory for view type " + viewTypeId);
        }
        return factory.create(context, viewId, args);
    }
}
