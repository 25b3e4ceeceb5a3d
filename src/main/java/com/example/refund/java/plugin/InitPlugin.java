package com.example.refund.java.plugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registered by MainActivity with the other plug-ins; it opens no channel.
 */
public class InitPlugin {

    public void register(FlutterEngine flutterEngine) {
    }
}
