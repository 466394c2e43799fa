package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

/**
 * Stand-in for the Tuya SDK's gateway pairing (not the vendor's code). A token from getMeshToken names a mesh in
 * TuyaCloud; a started activator reports "device_find" after 1 s, binds a gateway to that mesh and reports
 * "device_bind_success" after 2 s, and succeeds after 3 s (main looper). stop() cancels what is still pending.
 */
public class TuyaActivator {

    private static final TuyaActivator instance = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return instance;
    }

    public void getMeshToken(String meshId, ITuyaActivatorGetToken callback) {
        TuyaCloud.call(() -> TuyaCloud.meshToken(meshId), callback::onSuccess, callback::onFailure);
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new Pairing(builder.getToken(), builder.getListener(), null);
    }

    public ITuyaBlueMeshActivator newBlushMeshActivator(String token, IBlueMeshActivatorListener listener) {
        return new Pairing(token, null, listener);
    }

    /** One pairing run; exactly one of the two listeners is set. */
    private static final class Pairing implements ITuyaActivator, ITuyaBlueMeshActivator {

        private final String token;
        private final ITuyaSmartActivatorListener wifiListener;
        private final IBlueMeshActivatorListener meshListener;
        private Handler handler;

        Pairing(String token, ITuyaSmartActivatorListener wifiListener, IBlueMeshActivatorListener meshListener) {
            this.token = token;
            this.wifiListener = wifiListener;
            this.meshListener = meshListener;
        }

        /**
         * Pairing here is only fixed timers on the main looper, and no device takes part. The Tuya
         * SDK instead sends the network details to a real device and reports each step as that
         * device answers.
         */
        @Override
        public void start() {
            stop();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> step("device_find", null), 1000);
            handler.postDelayed(this::bind, 2000);
        }

        @Override
        public void stop() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        @Override
        public void onDestroy() {
            stop();
        }

        private void step(String step, Object data) {
            if (wifiListener != null) {
                wifiListener.onStep(step, data);
            } else {
                meshListener.onStep(step, data);
            }
        }

        private void bind() {
            BlueMeshSubDevBean gateway;
            try {
                synchronized (TuyaCloud.class) {
                    gateway = TuyaCloud.bindGateway(token);
                }
            } catch (TuyaCloud.Failure failure) {
                handler = null;
                if (wifiListener != null) {
                    wifiListener.onError(failure.code, failure.getMessage());
                } else {
                    meshListener.onFailure(failure.code, failure.getMessage());
                }
                return;
            }
            step("device_bind_success", gateway);
            if (handler != null) {
                handler.postDelayed(() -> {
                    handler = null;
                    if (wifiListener != null) {
                        wifiListener.onActiveSuccess(new GwDevResp(gateway.getDevId(), gateway.getDevId()));
                    } else {
                        meshListener.onSuccess(gateway);
                    }
                }, 1000);
            }
        }
    }
}
