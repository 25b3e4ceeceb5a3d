// Stand-in for the Flutter embedding (the host program): the activity result listeners.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface ActivityResultListener {

        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {

        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
