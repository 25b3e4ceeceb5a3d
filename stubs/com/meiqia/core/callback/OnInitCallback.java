// Stand-in for the Meiqia chat SDK (a chat service that cannot be had here).
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
