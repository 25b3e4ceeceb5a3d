// Stand-in for the screen in which the GDT (Tencent ads) network plays an ad: a plain activity.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
