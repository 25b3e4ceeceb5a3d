/*
 * Top-positioned variant of CountdownView: it uses view_top_layout and also shows the text
 * returned by AdConfig.getWindowText in window_text.
 */
package com.example.refund.java.expand.widgets;

import android.content.Context;
import android.widget.TextView;

import com.example.refund.sdk.ads.util.AdConfig;
import com.refund.waiter.binding.R;

public class TopWindowView
	extends CountdownView
{
	public TopWindowView( Context context ) {
		super( context );
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_top_layout;
	}

	@Override
	public void setText( String text ) {
		super.setText( text );

		// Runs after the superclass setText, so the window_text view shows the
		// AdConfig-transformed text.
		TextView msgTV = findViewById( R.id.window_text );
		msgTV.setText( AdConfig.getInstance().getWindowText( text ) );
	}
}
