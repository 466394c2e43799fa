package com.tuya.smart.android.mvp.bean;

/** Stand-in for the Tuya SDK's check result (not the vendor's code): success, or an error code and text. */
public class Result {

    private final boolean success;
    private final String errorCode;
    private final String error;

    public Result() {
        this(true, null, null);
    }

    public Result(String errorCode, String error) {
        this(false, errorCode, error);
    }

    private Result(boolean success, String errorCode, String error) {
        this.success = success;
        this.errorCode = errorCode;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
