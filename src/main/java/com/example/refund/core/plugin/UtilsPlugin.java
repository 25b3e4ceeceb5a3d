package com.example.refund.core.plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Added to the engine by MainActivity; it opens no channel.
 */
public class UtilsPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
