// Stand-in for the Tuya SDK's cloud answer (not the vendor's code): success flag, error code and message, result JSON.
package com.tuya.smart.android.network.http;

public class BusinessResponse {

    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResult() {
        return result;
    }
}
