// Stand-in for the MSA device id SDK (a device id service that cannot be had here). No vendor
// id service runs here, so init returns NO_SERVICE; when a test set an answer, init returns
// PENDING and the answer comes to the listener on the main thread (none for a null support).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int NO_SERVICE = 0;
    public static final int PENDING = 1008614;
    private static boolean answerSet;
    private static Boolean support;
    private static String oaid;

    /** For tests only: what the vendor service answers from now on. */
    public static void answer(Boolean isSupport, String value) {
        answerSet = true;
        support = isSupport;
        oaid = value;
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (!answerSet) {
            return NO_SERVICE;
        }
        final Boolean isSupport = support;
        final String value = oaid;
        if (isSupport == null) {
            return PENDING;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(isSupport, isSupport ? () -> value : null));
        return PENDING;
    }
}
