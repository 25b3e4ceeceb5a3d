// Stand-in for the Alipay account-auth SDK (a sign-in service that cannot be had here). It answers
// every auth with a refusal, unless a test set the status and data that it answers.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class b {
    private static int answerStatus = 0;
    private static String answerDesc = "Alipay is not available";
    private static Bundle answerData = new Bundle();

    public b(Activity activity) {
    }

    /** For tests only: what every later auth answers. */
    public static void answer(int status, String desc, Bundle data) {
        answerStatus = status;
        answerDesc = desc;
        answerData = data;
    }

    public void e(String scheme, a type, Map<String, String> params, b_2 callback, boolean showLoading) {
        final int status = answerStatus;
        final String desc = answerDesc;
        final Bundle data = answerData;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(status, desc, data));
    }

    public enum a {
        AccountAuth
    }

    public interface b_2 {

        void a(int status, String desc, Bundle data);
    }
}
