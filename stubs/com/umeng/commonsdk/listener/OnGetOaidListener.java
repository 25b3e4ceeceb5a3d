// Stand-in for the Umeng SDK (an analytics and device id service that cannot be had here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
