package com.tuya.smart.android.network.http;

/** Stand-in for the Tuya SDK's request outcome (not the vendor's code); t is the answer's time in ms. */
public class BusinessResponse {

    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;
    private final long t = System.currentTimeMillis();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** The stand-in answers with objects, not JSON text, so this stays null. */
    public String getResult() {
        return result;
    }

    public long getT() {
        return t;
    }
}
