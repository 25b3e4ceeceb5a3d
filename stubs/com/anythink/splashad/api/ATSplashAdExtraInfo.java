// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). What a dismissed
// splash reports beside its ad info; nothing here.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
