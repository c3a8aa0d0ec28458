/*
 * Checks the installed version code for a merchant and a platform.
 */
package com.dalnebex.presenter;

public interface SplashPresenter {
    void CheckVersionCode(String merchantId, String clientPlatform, Double versionCode);
}
