/*
 * Exposes an AdContainerView to Flutter as a platform view. The constructor opens a MethodChannel
 * named after the ad type and view id, reads id, w and h from the creation map, configures the
 * container and starts loading it. Each RewardListener event is sent back over that channel as a
 * JSON string. A "remove" call releases the view through AdConfig, and dispose destroys the ads
 * and detaches the handler.
 */
package com.example.refund.java.expand.widgets;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.refund.callback.RewardListener;
import com.example.refund.sdk.ads.util.AdConfig;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

import java.util.Map;

public class TopOnPlatformView
	implements PlatformView, MethodChannel.MethodCallHandler
{
	private String adId;
	private BinaryMessenger messenger;
	private AdContainerView adView;
	private MethodChannel channel;

	public TopOnPlatformView(
		AdContainerView adView,
		BinaryMessenger messenger,
		int id,
		Map<String,Object> map,
		String adtype )
	{
		this.adView = adView;
		this.messenger = messenger;
		// Type "3" gets a banner channel and anything else a native one; for example, view id 5
		// with type "1" gives "topon.native.view_5".
		channel = "3".equals( adtype )
					? new MethodChannel( this.messenger, "topon.banner.view_" + id )
					: new MethodChannel( this.messenger, "topon.native.view_" + id );
		channel.setMethodCallHandler( this );

		if( this.adView != null && map != null ) {
			// Width defaults to AdConfig's default and height to 0, and a height of 0 triggers the
			// 600:90 ratio rule in loadBanner.
			double w = AdConfig.getInstance().getDefaultWidth();
			double h = 0;
			// A bad cast is printed and the remaining values keep their defaults; if "id" is
			// missing or not a String, adId stays null and the error branch runs.
			try {
				adId = (String) map.get( "id" );
				if( map.get( "w" ) != null ) {
					// Dart sends a double, or an integer for a whole number.
					w = ( (Number) map.get( "w" ) ).doubleValue();
				}
				if( map.get( "h" ) != null ) {
					h = ( (Number) map.get( "h" ) ).doubleValue();
				}
			}
			catch( Throwable t ) {
				t.printStackTrace();
			}

			if( !TextUtils.isEmpty( adId ) ) {
				adView.setAdWidth( (float) w );
				adView.setAdHeight( (float) h );
				adView.setAdSource( "8" );
				adView.setAdType( adtype );
				adView.setAdPost( adId );
				adView.setAdvListener(
					new RewardListener() {
						@Override
						public void onError( int code, String msg, String id ) {
							// The message is escaped with JSONObject.quote, while adId is
							// concatenated as it stands.
							sendEvent(
								"didError",
								"{\"id\":\"" + adId + "\",\"message\":" + JSONObject.quote( msg ) + "}" );
						}

						@Override
						public void onRewardVerify() {
							sendEvent(
								"didRewardVerify",
								"{\"id\":\"" + adId + "\"}" );
						}

						@Override
						public void onRewardSkip( String id ) {
							sendEvent(
								"didDislike",
								"{\"id\":\"" + adId + "\"}" );
						}

						@Override
						public void onClick() {
							sendEvent(
								"didClick",
								"{\"id\":\"" + adId + "\"}" );
						}

						@Override
						public void onTipsShown( String msg ) {
							sendEvent(
								"didShow",
								"{\"id\":\"" + adId + "\",\"scene\":\"" + msg + "\"}" );
						}

						@Override
						public void onSuccess() {
							sendEvent(
								"didSuccess",
								"{\"id\":\"" + adId + "\"}" );
						}

						@Override
						public void onProgress( int height ) {
							// Height is sent as a quoted string, for example
							// {"id":"a","height":"180"}.
							sendEvent(
								"didHeight",
								"{\"id\":\"" + adId + "\",\"height\":\"" + height + "\"}" );
						}
					} );
				adView.loadAd();
			}
			else {
				// Sent when the id is empty; a null adId appears as the text null in the payload.
				sendEvent(
					"didError",
					"{\"id\":\"" + adId + "\",\"message\":\"广告位ID错误\"}" );
			}
		}
	}

	private void sendEvent( String event, String data ) {
		if( channel != null ) {
			channel.invokeMethod( event, data );
		}
	}

	@Override
	public View getView() {
		return adView;
	}

	@Override
	public void dispose() {
		if( adView != null ) {
			adView.destroyAds();
		}
		if( channel != null ) {
			channel.setMethodCallHandler( null );
		}
	}

	@Override
	public void onMethodCall( @NonNull MethodCall call, @NonNull MethodChannel.Result result ) {
		// Every method, including unknown ones, is answered with success(null).
		if( "remove".equals( call.method ) ) {
			if( adView != null ) {
				AdConfig.getInstance().releaseView( adView );
			}
			sendEvent( "didRemove", "" );
		}

		if( result != null ) {
			result.success( null );
		}
	}
}
