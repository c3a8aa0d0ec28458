/*
 * Launcher activity that starts a version check in onCreate and then waits for the presenter to
 * call back into one of the two SplashView methods. A required update or a failed check leaves the
 * user on this screen behind an alert. Otherwise the stored login token picks the next screen, and
 * the splash finishes itself.
 */
package com.dalnebex.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnebex.BuildConfig;
import com.dalnebex.R;
import com.dalnebex.model.SplashPresenterImpl;
import com.dalnebex.pojo.versioncode.V1.VersionCode;
import com.dalnebex.utils.Constants;
import com.dalnebex.utils.Dialogs;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.SplashView;

/**
 * Launcher screen. Checks the app's version with the server, then opens the menu when a login token
 * is stored, or sign-in when none is.
 */
public class Splash extends AppCompatActivity implements SplashView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // The build's integer version code is sent as a double, together with the merchant id and
        // the platform name "Android".
        new SplashPresenterImpl(this).CheckVersionCode(Constants.MERCHANT_ID, "Android", (double) BuildConfig.VERSION_CODE);
    }

    @Override
    public void onSuccessFetchVersionData(VersionCode versionCode) {
        // An update that is required keeps the user on this screen.
        if (versionCode != null && versionCode.isUpdate_required()) {
            Dialogs.showSimpleAlertWithDisMissBtn(this, getString(R.string.updateAvailableTitle),
                    versionCode.getMsg(), getString(R.string.okText));
            return;
        }

        String token = new PreferenceStorage(this).getStringData(PreferenceStorage.KEY_LOGIN_TOKEN);
        if (!token.equals("")) {
            startActivity(new Intent(this, RestaurentCategoryMenu.class));
        } else {
            startActivity(new Intent(this, SignIn.class));
        }
        // Finishing here takes the splash off the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

    @Override
    public void onFailureFetchVersionData() {
        // Nothing else happens on failure: there is no retry and no navigation, so the user stays
        // on the splash behind the alert.
        Dialogs.showSimpleAlertWithDisMissBtn(this, getString(R.string.errorTitle),
                getString(R.string.versionCheckFailed), getString(R.string.okText));
    }
}
