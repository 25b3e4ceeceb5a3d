/*
 * Abstract LinearLayout that shows a seconds countdown after a caller-set label, in the TextView
 * with id window_text, and hides the current reward tips when time runs out. Subclasses supply the
 * layout id and finish their setup in initView; both are called from the constructor. Any running
 * timer is cancelled when the view leaves the window.
 */
package com.example.refund.java.expand.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.refund.ad.RewardTipsManager;
import com.example.refund.sdk.ads.util.AdConfig;
import com.refund.waiter.binding.R;

import java.util.Locale;

public abstract class CountdownView extends LinearLayout {

    private TextView countText;
    private String text;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initView so subclasses can find their child views there.
        // Both run during the superclass constructor, before the subclass's own field initialisers
        // have run.
        View.inflate(context, getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The label is read on every tick, so a change takes effect at the next tick.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Accepts 1 to 3599 seconds only. Any other value, or a layout without window_text, returns
     * early and leaves a running timer as it is; a valid call cancels the previous timer first.
     */
    public void startCountdown(int seconds) {
        if (seconds <= 0 || seconds >= 60 * 60) {
            return;
        }
        if (findViewById(R.id.window_text) == null) {
            return;
        }
        countText = findViewById(R.id.window_text);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The extra 500 ms lets the first tick show the full count. For 5 seconds the timer runs
        // 5500 ms and ticks near 5500, 4500, down to 1500 ms, which integer division by 1000 shows
        // as 5, 4, down to 1, before onFinish.
        long millisInFuture = seconds * 1000 + 500;
        // 每隔多少秒执行一次计时器方法
        long countDownInterval = 1000;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (countText != null) {
                    long second = millisUntilFinished / 1000;
                    String content = String.format(Locale.CHINESE, "(%d秒)", second);
                    // The label and the "(n秒)" suffix pass through AdConfig's formatText before
                    // display.
                    countText.setText(AdConfig.getInstance().formatText(text + content));
                }
            }

            @Override
            public void onFinish() {
                RewardTipsManager.getInstance().hideCurrentTips();
            }
        }.start();
    }
}
