/*
 * Registers a NativeViewFactory, built with its flag set to false, under the given id in the
 * engine's platform view registry. It returns without registering when the ShimPluginRegistry made
 * for the engine reports that id through hasPlugin.
 */
package com.example.refund.java.plugin;

import com.example.refund.core.view.factory.NativeViewFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

public class ViewFactoryRegistrar {
    public static void registerFactory(String factoryId, FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        if (shimPluginRegistry.hasPlugin(factoryId)) {
            return;
        }
        flutterEngine
                .getPlatformViewsController()
                .getRegistry()
                .registerViewFactory(factoryId, new NativeViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger(), false));
    }
}
