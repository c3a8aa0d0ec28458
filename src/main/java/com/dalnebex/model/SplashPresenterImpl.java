/*
 * Sends the merchant id, client platform and version code to the server, then tells the splash
 * view whether version data came back. CheckVersionCode fills the parameters and posts them
 * asynchronously to the newer base URL. A 2xx reply passes its body to onSuccessFetchVersionData.
 * A refused request and a transport failure both call onFailureFetchVersionData with no details,
 * so the view cannot tell them apart.
 */
package com.dalnebex.model;

import com.dalnebex.pojo.versioncode.SendInputParamsForVer_Code;
import com.dalnebex.pojo.versioncode.V1.VersionCode;
import com.dalnebex.presenter.SplashPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.SplashView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView splashView;


    public SplashPresenterImpl(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void CheckVersionCode(String merchantId, String clientPlatform, Double versionCode) {
        SendInputParamsForVer_Code paramsForVer_code = new SendInputParamsForVer_Code();
        paramsForVer_code.setMerchant_id(merchantId);
        paramsForVer_code.setClient_platform(clientPlatform);
        // versionCode is a boxed Double and is passed as given, null included.
        paramsForVer_code.setVersion_code(versionCode);

        RestClient.getApiClient(Constants.baseUrlNewV1).getVersionCode(paramsForVer_code)
                .enqueue(new Callback<VersionCode>() {
                    @Override
                    public void onResponse(Call<VersionCode> call, Response<VersionCode> response) {
                        // Only the HTTP status decides success here; the body's contents are left
                        // for the view to judge.
                        if (response.isSuccessful()) {
                            splashView.onSuccessFetchVersionData(response.body());
                        } else {
                            splashView.onFailureFetchVersionData();
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionCode> call, Throwable t) {
                        // The view is told before the stack trace is printed.
                        splashView.onFailureFetchVersionData();
                        t.printStackTrace();
                    }
                });


    }
}
