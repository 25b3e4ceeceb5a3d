/*
 * Compound view, inflated from view_requst, that pairs a progress bar with a message line.
 * showLoading makes the bar visible and hideLoading removes it, and both replace the message.
 * RewardActivity uses it for its waiting and error states.
 */
package com.example.refund.java.expand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.refund.waiter.binding.R;

public class RequstView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView contentView;

    /**
     * There is no single-argument constructor, so the view can't be created from code with only a
     * Context.
     */
    public RequstView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequstView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_requst, this);
        // If either id is missing from the layout, that field stays null; the show and hide
        // methods check for this and skip that view.
        progressBar = findViewById(R.id.view_progress);
        contentView = findViewById(R.id.view_content);
    }

    public void showLoading(String msg) {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(msg);
        }
    }

    public void hideLoading(String msg) {
        if (progressBar != null) {
            // GONE rather than INVISIBLE gives the bar's space up to the message.
            progressBar.setVisibility(GONE);
        }
        if (contentView != null) {
            contentView.setText(msg);
        }
    }
}
