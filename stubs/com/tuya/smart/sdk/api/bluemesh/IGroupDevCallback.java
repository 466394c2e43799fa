package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import java.util.List;

/** Stand-in for the Tuya SDK's callback IGroupDevCallback (not the vendor's code). */
public interface IGroupDevCallback {

    void onSuccess(List<BlueMeshSubDevBean> subDevBeans);

    void onError(String code, String error);
}
