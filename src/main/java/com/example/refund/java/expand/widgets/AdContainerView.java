/*
 * Hosts one ad inside an inflated layout: the setters record the placement, type, source, size and
 * listener, and loadAd then finds the ad_container child and asks AdManager2 for a native or
 * banner ad. Both load paths report back through the single loadCallback. On success it puts the
 * ad view into adContainer, sets its width, and reports the measured height once through
 * onProgress. Errors, impressions, clicks and closes are forwarded to the RewardListener. Every
 * close or failure path empties the container and sets its height to 0, and destroyAds does the
 * same after releasing whichever ad object is held.
 */
package com.example.refund.java.expand.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.example.refund.core.ad.AdBridge;
import com.example.refund.callback.NativeListener;
import com.example.refund.callback.RewardListener;
import com.example.refund.ad.AdManager2;
import com.example.refund.sdk.ads.util.AdConfig;
import com.refund.waiter.binding.R;

public class AdContainerView
	extends FrameLayout
{
	public AdContainerView( @NonNull Context context ) {
		this( context, null );
	}

	public AdContainerView( @NonNull Context context, @Nullable AttributeSet attrs ) {
		this( context, attrs, 0 );
	}

	public AdContainerView(
		@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		//
		// 加载视图
		//
		inflate( context, R.layout.view_expand, this );
	}

	/**
	 * Zero or below means unset; loadAd and loadNative then use AdConfig's default width. adWidth
	 * is converted with toPx before it reaches layout params, while adHeight is passed unconverted
	 * to loadBanner.
	 */
	private float adWidth;
	private float adHeight;
	private String adPost;
	private String adSource;
	private String adType;
	private @Nullable RewardListener advListener;
	/**
	 * Stays null until loadAd looks it up, and every callback checks it, so a callback that
	 * arrives without a container leaves the layout untouched.
	 */
	private @Nullable FrameLayout adContainer;
	private @Nullable NativeAd nativeAd;
	private @Nullable ATBannerView bannerView;


	/**
	 * 加载回调
	 */
	private NativeListener loadCallback = new NativeListener() {
		@Override
		public void onError( int code, String message, String requestId ) {
			if( adContainer != null ) {
				adContainer.removeAllViews();
				// Collapses the slot by editing the existing layout params in place rather than
				// hiding the view.
				adContainer.getLayoutParams().height = 0;
			}

			if( advListener != null ) {
				advListener.onError( code, message, requestId );
			}
		}

		@Override
		public void onNativeReady( @Nullable ATNative atNative ) {
			// Checks atNative for null before asking it for an ad, so a null result falls through
			// to the error branch below.
			NativeAd ad = atNative != null ? atNative.getNativeAd() : null;
			if( adContainer != null && atNative != null && ad != null ) {
				//
				// 关闭
				//
				nativeAd = ad;
				nativeAd.setDislikeCallbackListener(
					new ATNativeDislikeListener() {
						@Override
						public void onAdCloseButtonClick(
							ATNativeAdView atNativeAdView, ATAdInfo atAdInfo )
						{
							if( adContainer != null ) {
								adContainer.removeAllViews();
								adContainer.getLayoutParams().height = 0;
							}

							if( advListener != null ) {
								// A dislike close is reported as onRewardSkip(null), which
								// TopOnPlatformView forwards to Dart as didDislike.
								advListener.onRewardSkip( null );
							}
						}
					} );
				nativeAd.setNativeEventListener(
					new ATNativeEventListener() {

						@Override
						public void onAdVideoStart( ATNativeAdView atNativeAdView ) {
						}

						@Override
						public void onAdVideoProgress( ATNativeAdView atNativeAdView, int i ) {
						}

						@Override
						public void onAdVideoEnd( ATNativeAdView atNativeAdView ) {
						}

						@Override
						public void onAdImpressed( ATNativeAdView atNativeAdView, ATAdInfo atAdInfo ) {
							onShow();
						}

						@Override
						public void onAdClicked( ATNativeAdView atNativeAdView, ATAdInfo atAdInfo ) {
							onClick();
						}
					} );

				nativeAd.manualImpressionTrack();

				//
				// 开始加载
				//
				ATNativeAdView adView = new ATNativeAdView( adContainer.getContext() );
				adContainer.removeAllViews();
				adContainer.addView( adView );
				// Width comes from toPx(adWidth) and height is WRAP_CONTENT, so the measured
				// height reflects whatever the renderer lays out.
				adContainer.getLayoutParams().width = AdConfig.getInstance().toPx( adWidth );
				adContainer.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
				// The listener removes itself on the first layout pass, so onProgress fires once
				// per load with the height measured at that pass.
				adContainer
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if( adContainer != null ) {
									int height = adContainer.getMeasuredHeight();
									adContainer
										.getViewTreeObserver()
										.removeOnGlobalLayoutListener( this );

									if( advListener != null ) {
										advListener.onProgress( height );
									}
								}
							}
						} );

				//
				// 渲染视图
				//
				NativeAdRenderer nativeAdRenderer = new NativeAdRenderer( getContext() );
				nativeAd.renderAdView( adView, nativeAdRenderer );
				nativeAd.prepare( adView, nativeAdRenderer.getClickViews(), null );

				if( advListener != null ) {
					// onSuccess is sent immediately, before the layout listener delivers the
					// height.
					advListener.onSuccess();
				}
			}
			else {
				// Reached when the load returned no ad or the container was not found.
				if( advListener != null ) {
					advListener.onError(
						0,
						"native is avil",
						adPost );
				}
			}
		}

		@Override
		public void onBannerReady( @Nullable ATBannerView atBannerView ) {
			if( adContainer != null && atBannerView != null ) {
				bannerView = atBannerView;
				bannerView.setBannerAdListener(
					new ATBannerListener() {
						@Override
						public void onBannerLoaded() {
						}

						@Override
						public void onBannerFailed( AdError adError ) {
							if( advListener != null ) {
								// The SDK code is mapped through AdConfig.mapErrorCode, and adPost
								// is sent in the request-id position.
								advListener.onError(
									AdConfig.getInstance().mapErrorCode( adError.getCode() ),
									adError.getDesc(),
									adPost );
							}
						}

						@Override
						public void onBannerClicked( ATAdInfo atAdInfo ) {
							if( advListener != null ) {
								advListener.onClick();
							}
						}

						@Override
						public void onBannerShow( ATAdInfo atAdInfo ) {
							if( advListener != null ) {
								// Uses the same scene string "9" as the native onShow path.
								advListener.onTipsShown( "9" );
							}
						}

						@Override
						public void onBannerClose( ATAdInfo atAdInfo ) {
							if( adContainer != null ) {
								adContainer.removeAllViews();
								adContainer.getLayoutParams().height = 0;
							}

							if( advListener != null ) {
								advListener.onRewardSkip( null );
							}
						}

						@Override
						public void onBannerAutoRefreshed(
							ATAdInfo atAdInfo )
						{
						}

						@Override
						public void onBannerAutoRefreshFail(
							AdError adError )
						{
						}


					} );

				// Size and the layout listener are set before addView, so the layout pass caused
				// by adding the banner is the one measured.
				adContainer.removeAllViews();
				adContainer.getLayoutParams().width = AdConfig.getInstance().toPx( adWidth );
				adContainer.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;

				adContainer
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if( adContainer != null ) {
									int height = adContainer.getMeasuredHeight();
									adContainer
										.getViewTreeObserver()
										.removeOnGlobalLayoutListener( this );
									if( advListener != null ) {
										advListener.onProgress( height );
									}
								}
							}
						} );

				adContainer.addView( bannerView );

				if( advListener != null ) {
					advListener.onSuccess();
				}
			}
			else {
				if( advListener != null ) {
					advListener.onError(
						0,
						"ViewGroup is avil",
						adPost );
				}
			}
		}

		@Override
		public void onClose() {
			if( adContainer != null ) {
				adContainer.removeAllViews();
				adContainer.getLayoutParams().height = 0;
			}

			if( advListener != null ) {
				advListener.onRewardSkip( null );
			}
		}

		@Override
		public void onShow() {
			if( advListener != null ) {
				advListener.onTipsShown( "9" );
			}
		}

		@Override
		public void onClick() {
			if( advListener != null ) {
				advListener.onClick();
			}
		}
	};


	/**
	 * 加载banner
	 */
	private void loadBanner() {
		// A missing height follows a 600:90 ratio, for example width 300 gives height 300 * 90 /
		// 600 = 45.
		if( adHeight <= 0 ) {
			adHeight = adWidth * 90.0F / 600.0F;
		}
		AdManager2
			.getInstance()
			.loadBanner(
				AdBridge.getInstance().getActivity(),
				adPost,
				adWidth,
				adHeight,
				loadCallback );
	}


	/**
	 * 加载原生
	 */
	private void loadNative() {
		// Applies the same default as loadAd, so this path also gets a width when adWidth was
		// never set.
		if( adWidth <= 0 ) {
			adWidth = AdConfig.getInstance().getDefaultWidth();
		}
		AdManager2
			.getInstance()
			.loadNative(
				AdBridge.getInstance().getActivity(),
				adPost,
				1,
				adWidth,
				loadCallback );
	}


	/**
	 * 加载广告
	 */
	public void loadAd() {
		// If any of the three strings is empty, nothing loads and no callback fires.
		if( !TextUtils.isEmpty( adSource )
				&& !TextUtils.isEmpty( adType )
				&& !TextUtils.isEmpty( adPost ) )
		{
			if( adWidth <= 0 ) {
				adWidth = AdConfig.getInstance().getDefaultWidth();
			}
			adContainer = findViewById( R.id.ad_container );

			// Type "1" loads native and type "3" loads a banner, each only with source "8"; any
			// other combination does nothing.
			if( "1".equals( adType ) ) {
				if( "8".equals( adSource ) ) {
					loadNative();
				}
			}
			else if( "3".equals( adType ) ) {
				if( "8".equals( adSource ) ) {
					loadBanner();
				}
			}
		}
	}


	/**
	 * 销毁广告
	 */
	public void destroyAds() {
		// Releases whichever ad is held and clears both references. A second call only collapses
		// the container again.
		if( nativeAd != null ) {
			nativeAd.destory();
		}

		if( bannerView != null ) {
			bannerView.destroy();
		}

		nativeAd = null;
		bannerView = null;

		if( adContainer != null ) {
			adContainer.removeAllViews();
			adContainer.getLayoutParams().height = 0;
		}
	}


	/**
	 * 高度
	 */
	public void setAdHeight( float adHeight ) {
		this.adHeight = adHeight;
	}


	/**
	 * 标识
	 */
	public void setAdPost( String adPost ) {
		this.adPost = adPost;
	}


	/**
	 * 源
	 */
	public void setAdSource( String adSource ) {
		this.adSource = adSource;
	}


	/**
	 * 类型
	 */
	public void setAdType( String adType ) {
		this.adType = adType;
	}


	/**
	 * 宽度
	 */
	public void setAdWidth( float adWidth ) {
		this.adWidth = adWidth;
	}


	/**
	 * 回调
	 */
	public void setAdvListener(
		@Nullable RewardListener advListener )
	{
		// The field is read each time a callback fires, so replacing it redirects any later
		// events.
		this.advListener = advListener;
	}
}
