package unnamed;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetGroupAndDevListCallback;

/** Room requests of a mesh; the cloud stand-in has no rooms, so each is refused (API_NOT_SUPPORTED). */
public class BlueMeshService extends Business {

    public final Context context;

    public BlueMeshService(Context context) {
        this.context = context;
    }

    public void dismissRoom(long roomId, IResultCallback callback) {
        request("dismissRoom", null, listener(callback));
    }

    public void addGroupToRoom(long roomId, long groupId, IResultCallback callback) {
        request("addGroupToRoom", null, listener(callback));
    }

    public void removeGroupFromRoom(long roomId, long groupId, IResultCallback callback) {
        request("removeGroupFromRoom", null, listener(callback));
    }

    public void addDeviceToRoom(long roomId, String devId, IResultCallback callback) {
        request("addDeviceToRoom", null, listener(callback));
    }

    public void removeDeviceFromRoom(long roomId, String devId, IResultCallback callback) {
        request("removeDeviceFromRoom", null, listener(callback));
    }

    public void renameRoom(String name, long roomId, IResultCallback callback) {
        request("renameRoom", null, listener(callback));
    }

    public void getGroupAndDevList(long parentId, int parentType, final IGetGroupAndDevListCallback callback) {
        request("getGroupAndDevList", null, new ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
            }
        });
    }

    private static ResultListener<Boolean> listener(final IResultCallback callback) {
        return new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        };
    }
}
