package com.dalnebex.pojo.versioncode.V1;

/**
 * Answer of the version check; update_required is set when a newer version must be installed.
 */
public class VersionCode {
    private String code;
    private String msg;
    private boolean update_required;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isUpdate_required() {
        return update_required;
    }
}
