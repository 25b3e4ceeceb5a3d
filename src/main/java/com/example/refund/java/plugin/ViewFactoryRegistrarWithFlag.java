/*
 * Does the same registration as ViewFactoryRegistrar, except that the NativeViewFactory is built
 * with its flag set to true. It also skips registration when the ShimPluginRegistry made for the
 * engine reports the id through hasPlugin.
 */
package com.example.refund.java.plugin;

import com.example.refund.core.view.factory.NativeViewFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

public class ViewFactoryRegistrarWithFlag {
    public static void registerFactory(String factoryId, FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        if (shimPluginRegistry.hasPlugin(factoryId)) {
            return;
        }
        flutterEngine
                .getPlatformViewsController()
                .getRegistry()
                .registerViewFactory(factoryId, new NativeViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger(), true));
    }
}
