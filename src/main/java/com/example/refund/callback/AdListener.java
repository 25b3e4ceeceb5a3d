/*
 * Callbacks shared by the ad listener interfaces for show, close, click and error events.
 */
package com.example.refund.callback;

public interface AdListener {

    void onShow();

    void onClose();

    void onClick();

    void onError(int errorCode, String requestId, String msg);
}
