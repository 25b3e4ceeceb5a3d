/*
 * Builds a WebView platform view for each creation request from Dart. Creation arguments are
 * decoded with the standard message codec, JavaScript is switched by the flag fixed at
 * construction, and the map's "url" is loaded when it is text. The returned view hands back that
 * same WebView and destroys it on dispose.
 */
package com.example.refund.core.view.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes web views for Dart: each loads the "url" of its creation map. The flag turns JavaScript
 * on.
 */
public class NativeViewFactory extends PlatformViewFactory {
    private final boolean javaScriptEnabled;

    public NativeViewFactory(BinaryMessenger messenger, boolean javaScriptEnabled) {
        super(new StandardMessageCodec());
        this.javaScriptEnabled = javaScriptEnabled;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        // A null or non-map argument, or a missing or non-text url, leaves the view blank instead
        // of throwing.
        if (args instanceof Map && ((Map<?, ?>) args).get("url") instanceof String) {
            webView.loadUrl((String) ((Map<?, ?>) args).get("url"));
        }
        return new PlatformView() {
            @Override
            public View getView() {
                return webView;
            }

            @Override
            public void dispose() {
                webView.destroy();
            }
        };
    }
}
