// Stand-in for the screen in which the Kuaishou ads network plays an ad: a plain activity.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
