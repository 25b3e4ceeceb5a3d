// Stand-in for the Umeng analytics SDK (an analytics service that cannot be had here): it keeps
// the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {
    public static PageMode pageCollectionMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    public enum PageMode {
        AUTO
    }
}
