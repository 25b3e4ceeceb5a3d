/*
 * Looks up the device's OAID for Flutter's "getOaid" call over "oaid.plugin". Each call creates a
 * new Oaid helper that first queries MdidSdkHelper. It falls back to the Umeng OAID when that SDK
 * fails, refuses, times out or returns an unusable id, and passes a single value to the callback,
 * which replies on the main thread. The helper's listener field ensures at most one reply, because
 * onSuccess clears it before calling back.
 */
package com.example.refund.java.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.example.refund.App;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class OaidPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * An empty or null value is sent as "". The reply is posted to the main looper, so Dart is
     * answered on the main thread whichever thread produced the value.
     */
    private void replyOnMainThread(final String result, final MethodChannel.Result reply) {
        try {
            final String data = TextUtils.isEmpty(result) ? "" : result;
            if (reply != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.success(data);
                    }
                });
            }
        } catch (Throwable throwable) {
        }
    }

    public void attach(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "oaid.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        if ("getOaid".equals(call.method)) {
            if (result != null) {
                // When result is null, no lookup is started.
                Oaid oaid = new Oaid();
                oaid.getOaid(App.getInstance().getContext(), new Oaid.OaidCallback() {
                    @Override
                    public void onWaiting() {}

                    @Override
                    public void onResult(String value) {
                        replyOnMainThread(value, result);
                    }
                });
            }
        } else {
            if (result != null) {
                result.success("");
            }
        }
    }

    private static class Oaid implements IIdentifierListener {
        /**
         * Holds the timeout that getOaid arms. The first accepted result removes the timeout, so
         * it no longer fires.
         */
        private Handler mHandler = null;
        private OaidCallback mListener = null;
        private long mStartTimeMillis = 0L;

        private int callOaidSdk(Context context) {
            return MdidSdkHelper.InitSdk(context, true, this);
        }

        // Falls back to the Umeng OAID; the listener stays set so the fallback result is delivered
        private void onError(@SuppressWarnings("unused") int errcode, @SuppressWarnings("unused") String msg) {
            if (mListener != null) {
                umOaid();
            }
        }

        private void onSuccess(String oaid, boolean fromSdk) {
            // An SDK id that is empty or contains the run 00000000 is rejected, and the Umeng
            // lookup runs instead. Umeng results are accepted as they are, even when empty.
            if (fromSdk && (TextUtils.isEmpty(oaid) || oaid.contains("00000000"))) {
                umOaid();
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (mListener != null) {
                // The listener is cleared before the callback runs. A late SDK answer, the
                // timeout, or a second fallback result then finds it null and is ignored.
                OaidCallback callback = mListener;
                mListener = null;
                callback.onResult(oaid);
            }
        }

        private void umOaid() {
            UMConfigure.getOaid(App.getInstance().getContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String value) {
                    onSuccess(value, false);
                }
            });
        }

        @Override
        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
            if (mListener != null) {
                if (isSupport) {
                    if (idSupplier != null) {
                        onSuccess(idSupplier.getOAID(), true);
                    } else {
                        onError(0, "device info empty");
                    }
                } else {
                    onError(0, "device is not supported");
                }
            }
        }

        /**
         * Starts the OAID lookup; the result is delivered through the listener.
         *
         * @param context
         * @param listener
         */
        public void getOaid(Context context, OaidCallback listener) {
            mListener = listener;
            mStartTimeMillis = System.currentTimeMillis();
            if (mListener == null) {
                return;
            }
            try {
                //调用app传入的context参数进行初始化sdk，获取基础信息
                int ret = callOaidSdk(context);
                // Only the return code 1008614 is read as an answer still to come through
                // OnSupport. In that case the helper signals onWaiting and arms a 5-second
                // main-thread timeout that falls back to Umeng. Every other code falls back at
                // once.
                if (1008614 == ret) {
                    if (mListener != null) {
                        mListener.onWaiting();
                    }
                    mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onError(0, "not support");
                        }
                    }, 5000);
                } else {
                    onError(ret, "unknown");
                }
            } catch (Throwable throwable) {
                // An exception from the SDK call also ends in the Umeng fallback, so it never
                // reaches the channel.
                onError(0, throwable.getMessage());
            }
        }

        /**
         * onWaiting fires only when the SDK reports that its answer is still to come. The plugin
         * ignores it.
         */
        public interface OaidCallback {
            void onWaiting();

            void onResult(String value);
        }
    }
}
