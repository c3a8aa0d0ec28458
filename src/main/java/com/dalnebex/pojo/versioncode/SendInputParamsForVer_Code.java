package com.dalnebex.pojo.versioncode;

/**
 * Body of the version check: merchant, platform and the installed version code.
 */
public class SendInputParamsForVer_Code {
    private String merchant_id;
    private String client_platform;
    private Double version_code;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setClient_platform(String client_platform) {
        this.client_platform = client_platform;
    }

    public void setVersion_code(Double version_code) {
        this.version_code = version_code;
    }
}
