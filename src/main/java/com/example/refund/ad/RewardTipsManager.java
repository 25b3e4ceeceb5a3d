/*
 * Shows reward tips either as a repeating toast or as a countdown banner attached to an activity's
 * decor view. showTips picks the banner for a positive gravity and the toast otherwise. The toast
 * paths remember the text or config type and post repeatTipsRunnable on a main-thread Handler; the
 * runnable calls the show method again, which posts it again. cancelTips stops that loop and
 * removes the banner, while hideCurrentTips only removes the banner. The banner is looked up by
 * the id R.id.reward_tips, and an old one is removed before a new one is added.
 */
package com.example.refund.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.refund.App;
import com.example.refund.core.ad.AdBridge;
import com.example.refund.core.ad.model.AdConfig;
import com.example.refund.java.expand.widgets.BottomWindowView;
import com.example.refund.java.expand.widgets.CountdownView;
import com.example.refund.java.expand.widgets.TopWindowView;
import com.refund.waiter.binding.R;

public final class RewardTipsManager {
    private static volatile RewardTipsManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-shows the last tips. Both show methods post this again in place of any pending post, so
     * tips repeat once per delay until cancelTips removes it. Text set by showTextTips takes
     * precedence over the type.
     */
    private Runnable repeatTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(tipsText)) {
                showTextTips(tipsText);
            } else {
                showTipsByType(tipsType);
            }
        }
    };
    private String tipsText;
    private String tipsType;
    /**
     * Activity holding the current banner. showTipsView sets it; cancelTips for that activity or
     * hideCurrentTips clears it.
     */
    private Activity activity;
    /**
     * Built on the first toast and reused afterwards; a non-null textView marks that this setup
     * has run.
     */
    private Toast toast;
    private TextView textView;

    public static RewardTipsManager getInstance() {
        if (null == instance) {
            synchronized (RewardTipsManager.class) {
                if (null == instance) {
                    instance = new RewardTipsManager();
                }
            }
        }
        return instance;
    }

    private void showToast(Context context, String text) {
        displayToast(text, Gravity.BOTTOM);
    }

    /**
     * The toast and its view are built only once, and later calls change only the text. So the
     * gravity given on the first call stays, with a y offset of 88 dp converted to pixels. Empty
     * text shows the literal "null".
     */
    private void displayToast(String text, int gravity) {
        if (null == textView) {
            toast = new Toast(App.getInstance().getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, com.example.refund.sdk.ads.util.AdConfig.getInstance().dpToPx(88F));
            View view = View.inflate(App.getInstance().getContext(), R.layout.view_toast, null);
            textView = view.findViewById(R.id.tv_text);
            toast.setView(view);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(com.example.refund.sdk.ads.util.AdConfig.getInstance().formatText(text));
        } else {
            textView.setText("null");
        }
        toast.show();
    }

    /**
     * Stops the repeat first, so removed tips cannot be shown again by a pending post. The
     * activity is forgotten once its tips are removed.
     */
    public void cancelTips(Activity targetActivity) {
        if (null != handler && null != repeatTipsRunnable) {
            handler.removeCallbacks(repeatTipsRunnable);
        }
        removeTipsView(targetActivity);
        if (activity == targetActivity) {
            activity = null;
        }
    }

    /**
     * Unlike cancelTips, this leaves the pending repeat in place, so toast tips go on. When no
     * activity is remembered it falls back to the activity held by AdBridge.
     */
    public void hideCurrentTips() {
        Activity targetActivity = activity;
        if (null == targetActivity) {
            targetActivity = AdBridge.getInstance().getActivity();
        }
        removeTipsView(targetActivity);
        activity = null;
    }

    /**
     * Any failure while reaching the window is swallowed, so a null or torn-down activity is a
     * no-op.
     */
    public void removeTipsView(Activity targetActivity) {
        try {
            if (null != targetActivity) {
                ViewGroup decorView = (ViewGroup) targetActivity.getWindow().getDecorView();
                View tipsView = decorView.findViewById(R.id.reward_tips);
                if (null != tipsView) {
                    decorView.removeView(tipsView);
                }
            }
        } catch (Throwable throwable) {
        }
    }

    public void showTips(Activity targetActivity, int gravity, int delaySecond, String tips) {
        if (gravity > 0) {
            showTipsView(targetActivity, gravity, delaySecond, tips);
        } else {
            showTextTips(tips);
        }
    }

    /**
     * Stores the text so the repeat keeps using it, then reposts the repeat at 5000 ms. Removing
     * first keeps at most one post pending.
     */
    public void showTextTips(String tips) {
        tipsText = tips;
        showToast(App.getInstance().getContext(), tipsText);
        if (null != handler) {
            handler.removeCallbacks(repeatTipsRunnable);
            handler.postDelayed(repeatTipsRunnable, 1000 * 5);
        }
    }

    /**
     * Shows and schedules nothing when the type is empty, the config is missing, the tips switch
     * is not "1", or the tips for type "1", "2" or "3" are empty. Once the switch check passes,
     * the type is stored even if it is unknown.
     */
    public void showTipsByType(String type) {
        AdConfig adConfig = AdBridge.getInstance().getAdConfig();
        if (TextUtils.isEmpty(type) || adConfig == null) {
            return;
        }

        if (!"1".equals(adConfig.getTipsSwitch())) {
            return;
        }

        boolean isShowTips = false;
        tipsType = type;
        if ("1".equals(type)) {
            if (!TextUtils.isEmpty(adConfig.getFirstTips())) {
                isShowTips = true;
                showToast(App.getInstance().getContext(), adConfig.getFirstTips());
            }
        } else if ("2".equals(type)) {
            if (!TextUtils.isEmpty(adConfig.getSecondTips())) {
                isShowTips = true;
                showToast(App.getInstance().getContext(), adConfig.getSecondTips());
            }
        } else if ("3".equals(type)) {
            if (!TextUtils.isEmpty(adConfig.getThirdTips())) {
                isShowTips = true;
                showToast(App.getInstance().getContext(), adConfig.getThirdTips());
            }
        }
        if (isShowTips) {
            if (null != handler) {
                handler.removeCallbacks(repeatTipsRunnable);
                // The repeat delay is the configured tips delay plus 3 seconds, e.g. a tips delay
                // of "2" gives (2 + 3) * 1000 = 5000 ms.
                handler.postDelayed(repeatTipsRunnable, (com.example.refund.sdk.ads.util.AdConfig.getInstance().parseNumber(adConfig.getTipsDelay()) + 3) * 1000);
            }
        }
    }

    /**
     * Does nothing for empty tips or a null or finishing activity. Gravity 1 adds a top banner and
     * 2 a bottom banner. Any other value adds nothing, though the activity is still remembered and
     * its old banner removed.
     */
    public void showTipsView(Activity targetActivity, int gravity, int delaySecond, String tips) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        if (null != targetActivity) {
            if (targetActivity.isFinishing()) {
                return;
            }
            activity = targetActivity;
            // Because the old banner is removed first, the lookup below finds a view only if that
            // removal failed.
            removeTipsView(targetActivity);
            ViewGroup decorView = (ViewGroup) targetActivity.getWindow().getDecorView();
            View tipsView = decorView.findViewById(R.id.reward_tips);
            // 已经显示出来了
            if (null != tipsView) {
                return;
            }
            CountdownView windowView = null;
            try {
                if (1 == gravity) {
                    windowView = new TopWindowView(targetActivity);
                } else if (2 == gravity) {
                    windowView = new BottomWindowView(targetActivity);
                }
                if (null != windowView) {
                    // Full width and content height, placed on the decor view so it overlays the
                    // whole window. Its id lets removeTipsView find it later.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    windowView.setText(tips);
                    windowView.setId(R.id.reward_tips);
                    decorView.addView(windowView, layoutParams);
                    windowView.startCountdown(delaySecond);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
