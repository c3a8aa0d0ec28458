/*
 * Callbacks for the start screen's version check: the version data, or a failure with no detail.
 */
package com.dalnebex.view;

import com.dalnebex.pojo.versioncode.V1.VersionCode;

public interface SplashView {
    void onSuccessFetchVersionData(VersionCode versionCode);

    void onFailureFetchVersionData();
}
