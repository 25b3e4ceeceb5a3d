/*
 * Renders native ads for the ad SDK. createView inflates view_native and records the network type.
 * renderAdView then fills that view from a CustomNativeAd, choosing between an express layout,
 * where the SDK media view replaces all text fields, and a self-rendered layout built from title,
 * description, action button, source, icon, choice logo and a media area. During rendering it also
 * collects the views exposed through getClickViews, which AdContainerView passes to prepare. The
 * network type set in createView changes how the action button and version link are handled in
 * renderAdView.
 */
package com.example.refund.java.expand.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.refund.waiter.binding.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer
	implements ATNativeAdRenderer<CustomNativeAd>
{
	public NativeAdRenderer( Context context ) {
		this.context = context;
	}

	Context context;

	/**
	 * Network type saved in createView; the value 8 shows the version link (when showVersion is
	 * set) and moves the action button out of clickViews.
	 */
	int adType;

	View rootView;


	/**
	 * Plays the video straight from the URL and starts playback immediately; the prepared listener
	 * is empty.
	 */
	private View createVideoView( Context context, String url ) {
		VideoView videoView = new VideoView( context );
		videoView.setVideoURI( Uri.parse( url ) );
		videoView.setOnPreparedListener(
			new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared( MediaPlayer mediaPlayer ) {
				}
			} );

		videoView.start();
		return videoView;
	}


	View closeView;

	boolean showVersion;

	/**
	 * Rebuilt by every renderAdView call and returned to the caller for click registration.
	 */
	List<View> clickViews = new ArrayList<>();

	List<View> otherClickViews = new ArrayList<>();

	public List<View> getClickViews() {
		return clickViews;
	}

	@Override
	public void renderAdView( View view, CustomNativeAd nativeAd ) {
		List<View> customViews = new ArrayList<>();
		// Cleared first so that repeated renders do not pile up stale views.
		clickViews.clear();

		TextView title = view.findViewById( R.id.native_ad_title );
		TextView desc = view.findViewById( R.id.native_ad_desc );
		TextView action = view.findViewById( R.id.native_ad_install_btn );
		TextView adfrom = view.findViewById( R.id.native_ad_from );
		FrameLayout adcontent = view.findViewById( R.id.native_ad_content_image_area );
		FrameLayout adIconBox = view.findViewById( R.id.native_ad_image );
		ATNativeImageView ad_logo = view.findViewById( R.id.native_ad_logo );

		View versionRoot = view.findViewById( R.id.native_ad_version_area );
		TextView version = view.findViewById( R.id.native_ad_version );
		// The label is underlined through Html markup.
		version.setText( Html.fromHtml( "<u>版本</u>" ) );

		// With showVersion at its default false, the version link stays hidden.
		if( adType == 8 && showVersion ) {
			customViews.add( version );
			version.setVisibility( View.VISIBLE );
		}
		else {
			version.setVisibility( View.GONE );
		}

		// The action button is always in the custom view list, handed to the SDK together with
		// closeView through ExtraInfo.
		customViews.add( action );
		nativeAd
			.setExtraInfo(
				new CustomNativeAd.ExtraInfo.Builder()
					.setCloseView( closeView )
					.setCustomViewList( customViews )
					.build() );

		nativeAd.getAdAppInfo();
		otherClickViews = new ArrayList<>();
		// For network type 8 the action goes to otherClickViews, which getClickViews does not
		// return; otherwise it becomes a regular click view.
		if( adType == 8 ) {
			otherClickViews.add( action );
		}
		else {
			clickViews.add( action );
		}

		// Clears all text, images and child views so that content from a previous render does not
		// remain.
		title.setText( "" );
		desc.setText( "" );
		action.setText( "" );
		adfrom.setText( "" );
		title.setText( "" );
		adcontent.removeAllViews();
		adIconBox.removeAllViews();
		ad_logo.setImageDrawable( null );

		// Passes the area's current width, which Android reports as 0 if the view has not been
		// laid out yet.
		View mediaView = nativeAd.getAdMediaView( adcontent, adcontent.getWidth() );
		switch( nativeAd.getAdType() ) {
			default:
				break;
		}
		nativeAd.getNativeType();

		// In express mode the SDK view replaces every text field. It is detached from any old
		// parent first, because Android throws if a view with a parent is added again.
		if( nativeAd.isNativeExpress() ) {
			title.setVisibility( View.GONE );
			desc.setVisibility( View.GONE );
			action.setVisibility( View.GONE );
			ad_logo.setVisibility( View.GONE );
			adIconBox.setVisibility( View.GONE );
			if( closeView != null ) {
				closeView.setVisibility( View.GONE );
			}
			if( mediaView.getParent() != null ) {
				((ViewGroup) mediaView.getParent()).removeView( mediaView );
			}
			versionRoot.setVisibility( View.GONE );
			adcontent.addView(
				mediaView,
				new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT ) );
		}
		else {
			title.setVisibility( View.VISIBLE );
			desc.setVisibility( View.VISIBLE );
			action.setVisibility( View.VISIBLE );
			ad_logo.setVisibility( View.VISIBLE );
			adIconBox.setVisibility( View.VISIBLE );
			versionRoot.setVisibility( View.VISIBLE );
			if( closeView != null ) {
				closeView.setVisibility( View.VISIBLE );
			}

			// When the SDK gives no icon view, the icon URL is loaded into a new image view, which
			// is also made clickable.
			View adIconView = nativeAd.getAdIconView();
			ATNativeImageView mAdIconView = new ATNativeImageView( context );
			if( adIconView == null ) {
				adIconBox.addView( mAdIconView );
				mAdIconView.setImage( nativeAd.getIconImageUrl() );
				clickViews.add( mAdIconView );
			}
			else {
				adIconBox.addView( adIconView );
			}

			if( !TextUtils.isEmpty( nativeAd.getAdChoiceIconUrl() ) ) {
				ad_logo.setImage( nativeAd.getAdChoiceIconUrl() );
			}

			// Media order: the SDK media view, then the main image when there is no video URL,
			// otherwise a VideoView for the URL.
			if( mediaView != null ) {
				if( mediaView.getParent() != null ) {
					((ViewGroup) mediaView.getParent()).removeView( mediaView );
				}
				adcontent.addView(
					mediaView,
					new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT ) );
			}
			else if( TextUtils.isEmpty( nativeAd.getVideoUrl() ) ) {
				ATNativeImageView mNativeImageView = new ATNativeImageView( context );
				mNativeImageView.setImage( nativeAd.getMainImageUrl() );
				FrameLayout.LayoutParams mainImageLP = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT );

				mNativeImageView.setLayoutParams( mainImageLP );
				adcontent.addView( mNativeImageView, mainImageLP );

				clickViews.add( mNativeImageView );
			}
			else {
				mediaView
					= createVideoView( context, nativeAd.getVideoUrl() );
				FrameLayout.LayoutParams vpLP = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT );
				vpLP.gravity = Gravity.CENTER;
				mediaView.setLayoutParams( vpLP );
				adcontent.addView( mediaView, vpLP );
			}

			title.setText( nativeAd.getTitle() );
			desc.setText( nativeAd.getDescriptionText() );
			// Hides the action button when there is no call-to-action text, overriding the VISIBLE
			// set above.
			if( !TextUtils.isEmpty( nativeAd.getCallToActionText() ) ) {
				action.setVisibility( View.VISIBLE );
				action.setText( nativeAd.getCallToActionText() );
			}
			else {
				action.setVisibility( View.GONE );
			}

			if( !TextUtils.isEmpty( nativeAd.getAdFrom() ) ) {
				adfrom.setVisibility( View.VISIBLE );
				adfrom.setText(
					nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "" );
			}
			else {
				adfrom.setVisibility( View.GONE );
			}

			// Title and description are click targets in every self-rendered ad.
			clickViews.add( title );
			clickViews.add( desc );
		}
	}

	@Override
	public View createView( Context context, int networkType ) {
		// Inflated with a null parent, so the returned root has none; the parent check below only
		// detaches it if it somehow does.
		rootView = LayoutInflater.from( context ).inflate( R.layout.view_native, null );
		adType = networkType;
		if( rootView.getParent() != null ) {
			((ViewGroup) rootView.getParent()).removeView( rootView );
		}

		return rootView;
	}
}
