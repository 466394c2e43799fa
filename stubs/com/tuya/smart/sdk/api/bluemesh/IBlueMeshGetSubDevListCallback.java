package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import java.util.ArrayList;

/** Stand-in for the Tuya SDK's callback IBlueMeshGetSubDevListCallback (not the vendor's code). */
public interface IBlueMeshGetSubDevListCallback {

    void onSuccess(ArrayList<BlueMeshSubDevBean> subDevBeans);

    void onError(String code, String error);
}
