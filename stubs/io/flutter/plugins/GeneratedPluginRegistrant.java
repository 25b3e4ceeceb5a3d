// Stand-in for the Flutter tool's generated registrant: this app uses no pub plug-ins, so it
// registers nothing.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
