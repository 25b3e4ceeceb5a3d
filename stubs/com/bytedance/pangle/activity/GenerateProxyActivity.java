// Stand-in for the screen in which the Pangle ads network plays an ad: a plain activity.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
