/*
 * Singleton that starts full-screen reward and splash ad activities and returns their outcome as
 * an RxJava stream. Each request stores the caller's RewardListener. The manager is itself a
 * RewardListener and relays error, tips, skip, click, verify and success callbacks to that
 * listener, while it drops progress. A request does its work only when subscribed: it creates a
 * fresh PublishSubject, starts the activity with the request parameters as extras, and returns
 * that subject, so the subscriber gets results only when something pushes them into the subject
 * from getResultSubject.
 */
package com.example.refund.ad;

import android.content.Context;
import android.content.Intent;

import com.example.refund.App;
import com.example.refund.callback.RewardListener;
import com.example.refund.model.AdResult;
import com.example.refund.core.ad.util.Logger;
import com.example.refund.java.expand.widgets.RewardActivity;
import com.example.refund.java.expand.widgets.SplashActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class AdManager implements RewardListener {
    /**
     * Volatile so that other threads running the double-checked locking in getInstance see a fully
     * built instance.
     */
    private static volatile AdManager instance;
    private String adSource;
    /**
     * Replaced on every request subscription, so an earlier subscriber stops getting results once
     * a newer request subscribes.
     */
    private PublishSubject<AdResult> resultSubject;
    /**
     * Holds one listener only: a new request or setListener overwrites it, and each relay method
     * does nothing while it is null.
     */
    private RewardListener listener;

    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onError(int errorCode, String requestId, String msg) {
        if (null != listener) {
            listener.onError(errorCode, requestId, msg);
        }
    }

    @Override
    public void onTipsShown(String tips) {
        if (null != listener) {
            listener.onTipsShown(tips);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRewardSkip(String tips) {
        if (null != listener) {
            listener.onRewardSkip(tips);
        }
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        Logger.log("TaskManager", "adSource:" + adSource);
        this.adSource = adSource;
    }

    /**
     * Creates a subject if no request has made one yet. A PublishSubject does not replay, so a
     * result pushed before anyone subscribes is lost.
     */
    public PublishSubject<AdResult> getResultSubject() {
        if (null == resultSubject) {
            resultSubject = PublishSubject.create();
        }
        return resultSubject;
    }

    public void setVerbose(boolean verbose) {
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public Observable<AdResult> requestRewardAd(final String adId, final String scene, final String tips, final int gravity, final int delaySecond, RewardListener listener) {
        // Set at call time, not on subscription, so callbacks reach this listener even if the
        // returned Observable is never subscribed.
        this.listener = listener;
        // Wrapping in just("").flatMap delays creating the subject and starting the activity until
        // subscription, and each subscription launches the activity again.
        return Observable.just("").flatMap(new Func1<String, Observable<? extends AdResult>>() {
            @Override
            public Observable<? extends AdResult> call(String s) {
                resultSubject = PublishSubject.create();
                Context context = App.getInstance().getContext();
                Intent intent = new Intent(context, RewardActivity.class);
                intent.putExtra("id", adId);
                intent.putExtra("scene", scene);
                intent.putExtra("tips", tips);
                intent.putExtra("gravity", gravity);
                intent.putExtra("delaySecond", delaySecond);
                // The context comes from App rather than from an Activity, and starting an
                // activity from such a context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return resultSubject;
            }
        });
    }

    /**
     * Fixes gravity at 0, e.g. a call with delay 5 becomes requestRewardAd(id, scene, tips, 0, 5,
     * listener).
     */
    public Observable<AdResult> requestRewardAdWithDelay(String adId, String scene, String tips, int delaySecond, RewardListener listener) {
        return requestRewardAd(adId, scene, tips, 0, delaySecond, listener);
    }

    /**
     * Passes delay 0 down, so the launched intent carries gravity 0 and delaySecond 0.
     */
    public Observable<AdResult> requestRewardAdSimple(String adId, String scene, String tips, RewardListener listener) {
        return requestRewardAdWithDelay(adId, scene, tips, 0, listener);
    }

    @Override
    public void onClick() {
        if (null != listener) {
            listener.onClick();
        }
    }

    @Override
    public void onRewardVerify() {
        if (null != listener) {
            listener.onRewardVerify();
        }
    }

    @Override
    public void onSuccess() {
        if (null != listener) {
            listener.onSuccess();
        }
    }

    /**
     * Uses the same deferred launch as requestRewardAd, but only the id and scene go into the
     * splash intent.
     */
    public Observable<AdResult> requestSplashAd(final String adId, final String scene, RewardListener listener) {
        this.listener = listener;
        return Observable.just("").flatMap(new Func1<String, Observable<? extends AdResult>>() {
            @Override
            public Observable<? extends AdResult> call(String s) {
                resultSubject = PublishSubject.create();
                Context context = App.getInstance().getContext();
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("id", adId);
                intent.putExtra("scene", scene);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return resultSubject;
            }
        });
    }
}
