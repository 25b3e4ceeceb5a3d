// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). It loads no image:
// a set url shows as a plain grey placeholder.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setContentDescription(url);
        setImageDrawable(TextUtils.isEmpty(url) ? null : new ColorDrawable(Color.GRAY));
    }
}
