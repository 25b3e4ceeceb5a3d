/*
 * Hosts the Flutter UI, wires native channels into its engine, and watches for newly installed
 * packages while the activity exists. configureFlutterEngine first publishes the engine through
 * App and then attaches the ad bridge with this activity. It then registers the hand-written
 * channels and two platform-view factories, and runs the generated plugin registrant last.
 * onCreate registers the package receiver and onDestroy removes it.
 */
package com.example.refund;

import android.content.IntentFilter;
import android.os.Bundle;

import com.example.refund.core.ad.AdBridge;
import com.example.refund.core.plugin.UtilsPlugin;
import com.example.refund.java.expand.receiver.TaskReceiver;
import com.example.refund.java.plugin.AlipayPlugin;
import com.example.refund.java.plugin.ChannelConfigPlugin;
import com.example.refund.java.plugin.DeviceIdPlugin;
import com.example.refund.java.plugin.DeviceInfoPlugin;
import com.example.refund.java.plugin.InitPlugin;
import com.example.refund.java.plugin.JuliangPlugin;
import com.example.refund.java.plugin.MeiqiaPlugin;
import com.example.refund.java.plugin.NativeToolsPlugin;
import com.example.refund.java.plugin.OaidPlugin;
import com.example.refund.java.plugin.PackageInfoPlugin;
import com.example.refund.java.plugin.PathProviderPlugin;
import com.example.refund.java.plugin.PhotoSelectPlugin;
import com.example.refund.java.plugin.TaskStatusPlugin;
import com.example.refund.java.plugin.UMengPlugin;
import com.example.refund.java.plugin.ViewFactoryRegistrar;
import com.example.refund.java.plugin.ViewFactoryRegistrarWithFlag;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
  private TaskReceiver taskReceiver;

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    // This must come before any ad is shown, because the ad channel handlers build their
    // MethodChannels from the engine stored in App.
    App.getInstance().setFlutterEngine(flutterEngine);
    //广告
    AdBridge.getInstance().attachEngine(this,flutterEngine);
    new AlipayPlugin().attach(this,flutterEngine);
    new JuliangPlugin().attach(flutterEngine);
    new ChannelConfigPlugin().attach(flutterEngine);

    MeiqiaPlugin.attach(this, getFlutterEngine());

    // Each factory is tied to the view-type string Dart passes when it embeds that view.
    ViewFactoryRegistrarWithFlag.registerFactory("com.lele.web.view", getFlutterEngine());

    ViewFactoryRegistrar.registerFactory("com.plugin.web.view", getFlutterEngine());

    new OaidPlugin().attach(flutterEngine);

    new DeviceIdPlugin().attach(flutterEngine);

    new DeviceInfoPlugin().attach(flutterEngine);

    new PackageInfoPlugin().register(flutterEngine);

    new InitPlugin().register(flutterEngine);

    new PathProviderPlugin().register(flutterEngine);
    new NativeToolsPlugin().register(flutterEngine);
    new UMengPlugin().register(flutterEngine);
    TaskStatusPlugin.getInstance().register(flutterEngine);
    flutterEngine.getPlugins().add(new UtilsPlugin());
    flutterEngine.getPlugins().add(new PhotoSelectPlugin());

    // Generated registrations run last, after every hand-wired plugin above.
    GeneratedPluginRegistrant.registerWith(flutterEngine);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_ADDED");
    // PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the filter would
    // match none of them.
    filter.addDataScheme("package");
    taskReceiver = new TaskReceiver();
    // Registered against this activity's context, so it receives broadcasts only between onCreate
    // and onDestroy.
    registerReceiver(taskReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters only a receiver that onCreate actually created.
    if (taskReceiver != null) {
      unregisterReceiver(taskReceiver);
    }
  }

}
