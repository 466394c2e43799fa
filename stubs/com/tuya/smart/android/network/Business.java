package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaCloud;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Tuya SDK's request base (not the vendor's code). A request runs against the in-memory cloud
 * (TuyaCloud) under its lock and nothing goes to the network; the listener hears on the main thread, unless
 * cancelAll() came first. An api the stand-in does not hold fails with API_NOT_SUPPORTED.
 */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** Thrown by a request's work when the cloud refuses it. */
    protected static class Refusal extends RuntimeException {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private volatile boolean cancelled;

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }

    /** The signed-in account, or a refusal. Call inside a request's work. */
    protected static TuyaCloud.Account signedIn() {
        if (TuyaCloud.session == null) {
            throw new Refusal("USER_SESSION_INVALID", "Not logged in");
        }
        return TuyaCloud.session;
    }

    /** work == null: an api the stand-in cloud does not hold. */
    protected <T> void request(final String apiName, Callable<T> work, final ResultListener<T> listener) {
        final BusinessResponse response = new BusinessResponse();
        T result = null;
        try {
            if (work == null) {
                throw new Refusal("API_NOT_SUPPORTED", "The cloud stand-in does not offer " + apiName);
            }
            synchronized (TuyaCloud.class) {
                result = work.call();
            }
            response.setSuccess(true);
        } catch (Refusal refusal) {
            response.setErrorCode(refusal.code);
            response.setErrorMsg(refusal.getMessage());
        } catch (TuyaCloud.Failure failure) {
            response.setErrorCode(failure.code);
            response.setErrorMsg(failure.getMessage());
        } catch (Exception e) {
            response.setErrorCode("EXCEPTION");
            response.setErrorMsg(String.valueOf(e.getMessage()));
        }
        final T value = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancelled || listener == null) {
                return;
            }
            if (response.isSuccess()) {
                listener.onSuccess(response, value, apiName);
            } else {
                listener.onFailure(response, value, apiName);
            }
        });
    }
}
