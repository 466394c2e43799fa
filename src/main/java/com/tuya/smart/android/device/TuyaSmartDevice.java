/*
 * Keeps the in-memory device and group state for the logged-in user as a singleton: a map from
 * gwId to GwWrapperBean, each holding its DevWrapperBean map and an optional HgwBean, plus a map
 * of GroupBean by id. Full lists come from the cloud through queryDevSuccess, which writes the
 * local stores and then rebuilds the maps. They can also come from those local stores through
 * loadLocalData, at construction or after a failed fetch. Single entries are refreshed by
 * updateGwFromCloud and updateDevFromCloud, and HgwBean links are attached from the hardware
 * manager after each rebuild. Event-bus handlers turn list, gw and relation updates into snapshots
 * for registered ITuyaListChangedListener instances. The gw map is guarded by lock and the group
 * map by mReadGroupLock, while fetchListFinished stops getGwListFromCloud from starting a second
 * request while one is pending.
 */
package com.tuya.smart.android.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.service.LogUploadService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.DpResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.DeviceListRespBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.business.GroupBusiness;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.event.GwRelationEvent;
import com.tuya.smart.android.device.event.GwRelationUpdateEventModel;
import com.tuya.smart.android.device.event.GwUpdateEvent;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.android.device.event.MqttArrivedEvent;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.device.model.IGwModel;
import com.tuya.smart.android.device.mqtt.IMqttCallback;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.event.HgwResponseEvent;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEvent;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.model.IGetHgwCallback;
import com.tuya.smart.android.hardware.model.IQueryGWCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.TuyaListBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;
import com.tuya.smart.security.device.event.DeviceSearchEvent;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;
import com.tuya.smart.security.wgine.model.TuyaActivityLifecycleCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.DeviceActiveModel;
import unnamed.DeviceReporter;
import unnamed.HgwResponseHandler;
import unnamed.HgwSearchEvent;
import unnamed.LocalGroupStore;
import unnamed.LocalGwStore;
import unnamed.BlueMeshCache;
import unnamed.MqttArrivedHandler;
import unnamed.MqttModel;

/**
 * The onEvent handlers below are reached through the event bus this object registers with in its
 * constructor, and checkGw and isOk answer as the filter handed to the hardware manager.
 */
public class TuyaSmartDevice extends BaseModel implements
        NetWorkStatusEvent, DeviceListChangeEvent, GwRelationEvent, GwUpdateEvent,
        MqttArrivedEvent, IGwModel, IHardwareCheckCallback,
        HgwResponseEvent, HgwUpdateEvent, ITuyaDeviceListManager, DeviceSearchEvent {

    public static final String TAG = "TuyaSmartDevice";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; onDestroy
     * sets it back to null so the next getInstance builds a new one.
     */
    private volatile static TuyaSmartDevice mTuyaSmartDevice;
    /**
     * True while the maps were filled from the local store after a failed cloud fetch; set by
     * queryDevFailure and cleared by updateGWAndDevFromCloud once a cloud list is applied.
     */
    public volatile boolean offlineData = false;
    /**
     * Set once the failure path has loaded local data, so later failures in queryDevFailure do not
     * load it again; the shown code does not set it back to false.
     */
    public volatile boolean offlineDataLoad = false;
    /**
     * Gate for getGwListFromCloud: false while its request is pending, and back to true on
     * failure, when a gw list is applied, or when the response has no gw list.
     */
    public volatile boolean fetchListFinished = true;
    /**
     * Keyed by gwId; whole rebuilds go through changeListGWMap under the write lock of lock, so
     * readers that take the read lock see either the old or the new set of entries.
     */
    public Map<String, GwWrapperBean> mGwWrapperBeanMap;
    private GwBusiness mGwBusiness;
    private final GroupBusiness mGroupBusiness;
    /**
     * Keyed by GroupBean id; rebuilt by buildGroup under mReadGroupLock, while addGroup,
     * removeGroup and getGroupBean use the map directly without that lock.
     */
    private Map<Long, GroupBean> mGroupBeanMap;
    private volatile TuyaSmartHardwareManager mTuyaSmartHardwareManager;
    /**
     * First callback passed to initDeviceList; once it is non-null, initMqtt and initDeviceList do
     * nothing more.
     */
    private IMqttCallback mCallback;
    /**
     * Fair read-write locks, lock for mGwWrapperBeanMap and mReadGroupLock for mGroupBeanMap; the
     * maps are concurrent already, and the locks make a clear plus refill look like one step to
     * readers that also lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private ReadWriteLock mReadGroupLock = new ReentrantReadWriteLock(true);
    /**
     * Listener for the request sent by queryGwListWithOutLimit; it passes no callback, so results
     * reach callers only through the list-changed event.
     */
    private Business.ResultListener<DeviceListRespBean> mGwDevGroupRespListResultListener
            = new Business.ResultListener<DeviceListRespBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
            queryDevFailure(bizResponse);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
            queryDevSuccess(bizResponse, bizResult, null);
        }
    };
    /**
     * Applies a single device fetched by updateDevFromCloud(gwId, devId); failures are only
     * logged.
     */
    private Business.ResultListener<DevResp> mDevRespResultListener = new Business.ResultListener<DevResp>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DevResp bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DevResp bizResult, String apiName) {
            updateDevFromCloud(bizResult);
        }
    };

    /**
     * Used by addGw; only the first element of the result is applied, and an empty result changes
     * nothing.
     */
    private Business.ResultListener<ArrayList<GwDevResp>> mGwDevRespResultListener
            = new Business.ResultListener<ArrayList<GwDevResp>>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
            if (bizResult.size() > 0) {
                updateGwFromCloud(bizResult.get(0), bizResponse.getT());
            }
        }
    };
    /**
     * Result of updateDpFromCloud: success hands the dps to DeviceReporter.onDpReceived, failure
     * is reported through DeviceEventSender.actionError as a DP_QUERY error.
     */
    private Business.ResultListener<DpResp> mDpRespResultListener = new Business.ResultListener<DpResp>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, DpResp bizResult, String apiName) {
            L.d(TAG, bizResponse.getErrorMsg());
            DeviceEventSender.actionError(FrameTypeEnum.DP_QUERY, null, null, bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, DpResp bizResult, String apiName) {
            DeviceReporter.onDpReceived(bizResult.getGwId(), bizResult.getDevId(), bizResult.getDps(), true);
        }
    };
    /**
     * Plain LinkedLists without synchronization; the register methods skip null and already
     * present listeners.
     */
    private List<ITuyaSearchDeviceListener> mTuyaSearchDeviceListener;
    private List<ITuyaListChangedListener> mTuyaListChangedListener;
    private DeviceActiveModel mActiveModel;

    private TuyaSmartDevice() {
        super(TuyaSdk.getApplication());
        L.d(TAG, "initDevice");
        mGwWrapperBeanMap = new ConcurrentHashMap<>(5);
        mGwBusiness = new GwBusiness();
        mGroupBusiness = new GroupBusiness();
        mGroupBeanMap = new ConcurrentHashMap<>(5);
        // Registering here is what makes the onEvent handlers below receive events.
        TuyaSdk.getEventBus().register(this);
        // This object is set as the filter; its checkGw and isOk answer true only for HgwBeans
        // whose gwId is a key of mGwWrapperBeanMap.
        mTuyaSmartHardwareManager = TuyaSmartHardwareManager.getInstance().setFilter(this);
        mActiveModel = new DeviceActiveModel(mContext);
        // Local data is loaded only for a logged-in user, and loading is asynchronous, so the maps
        // may still be empty when the constructor returns.
        if (TuyaUser.getUserInstance().isLogin()) {
            L.d(TAG, "loadLocalData");
            loadLocalData();
        }
        mTuyaListChangedListener = new LinkedList<>();
        mTuyaSearchDeviceListener = new LinkedList<>();
    }

    /**
     * Attaches a hardware-side HgwBean to an existing entry; null beans and gwIds not in the map
     * are ignored, so no entry is created here.
     */
    private void addHGw(HgwBean hgwBean) {
        if (hgwBean == null) {
            return;
        }
        GwWrapperBean gwWrapperBean = getFromGwMap(hgwBean.getGwId());
        if (gwWrapperBean != null) {
            gwWrapperBean.setHgwBean(hgwBean);
        }
    }

    /**
     * Returns the local store's verdict; updateGwFromCloud stops early when this is false.
     */
    private boolean addLocalGw(GwDevResp devResp, long relTime) {
        return LocalGwStore.getInstance().updateDevice(devResp, relTime);
    }

    /**
     * Replaces all groups under the write lock so getGroupsFromGroupMap never copies a half-filled
     * map; beans with the same id keep the last one in list order.
     */
    private void buildGroup(List<GroupBean> beans) {
        mReadGroupLock.writeLock().lock();
        try {
            mGroupBeanMap.clear();
            for (GroupBean bean : beans) {
                mGroupBeanMap.put(bean.getId(), bean);
            }
        } finally {
            mReadGroupLock.writeLock().unlock();
        }
    }

    /**
     * Synchronized so a local rebuild and a cloud rebuild cannot interleave their map building and
     * swap. The new map is built aside and swapped in whole, then HgwBeans from the hardware
     * manager are attached to the new entries. notifyGwRelationUpdate(true) follows on success, on
     * error and when there is no manager, so each rebuild is reported.
     */
    private synchronized void buildGw(List<GwDevResp> gwDevRespList) {
        L.d(TAG, "gwDevRespList start" + gwDevRespList.size());
        Map<String, GwWrapperBean> gwWrapperBeanMap = new HashMap<>();
        for (GwDevResp gwDevResp : gwDevRespList) {
            // Only gws whose pv passes isDevTopic get an MQTT device subscription; the others are
            // still added to the map.
            if (isDevTopic(gwDevResp.getPv())) {
                MqttModel.getInstance().subscribeDevice(gwDevResp.getGwId());
            }
            buildSingleGw(gwWrapperBeanMap, gwDevResp);
        }
        // The swap happens before the hardware query so addHGw in its callback finds the new
        // entries rather than the old ones.
        changeListGWMap(gwWrapperBeanMap);
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.queryDevList(new IQueryGWCallback() {
                @Override
                public void onSuccess(List<HgwBean> hgwBeanList) {
                    L.d(TAG, "gwDevRespList end" + mGwWrapperBeanMap.values().size());
                    if (hgwBeanList != null) {
                        for (HgwBean hgwBean : hgwBeanList) {
                            addHGw(hgwBean);
                        }
                    }
                    DeviceReporter.notifyGwRelationUpdate(true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    DeviceReporter.notifyGwRelationUpdate(true);
                }
            });
        } else {
            DeviceReporter.notifyGwRelationUpdate(true);
        }
    }

    /**
     * Maps one response to a GwWrapperBean whose dev map is never null here, just empty when the
     * response has no devices. Repeated devIds keep the last one, and a gwId already in the target
     * map is overwritten. Example: gw g1 with devices d1 and d2 adds g1 mapped to a wrapper
     * holding d1 and d2.
     */
    private static void buildSingleGw(Map<String, GwWrapperBean> gwWrapperBeanMap, GwDevResp gwDevResp) {
        GwWrapperBean gwWrapperBean = new GwWrapperBean();
        gwWrapperBean.setGwBean(RespMapper.gw(gwDevResp));
        Map<String, DevWrapperBean> devWrapperBeanMap = new HashMap<>();
        List<DevResp> devRespList = gwDevResp.getDevices();
        if (devRespList != null && !devRespList.isEmpty()) {
            for (DevResp devResp : devRespList) {
                devWrapperBeanMap.put(devResp.getDevId(), RespMapper.devWrap(devResp));
            }
        }
        gwWrapperBean.setDevMap(devWrapperBeanMap);
        gwWrapperBeanMap.put(gwDevResp.getGwId(), gwWrapperBean);
    }

    /**
     * Clear and putAll under the write lock, so readers through getFromGwMap or checkGwFromMap
     * wait instead of seeing the map empty between the two steps.
     */
    private void changeListGWMap(Map<String, GwWrapperBean> gwWrapperBeanMap) {
        lock.writeLock().lock();
        try {
            mGwWrapperBeanMap.clear();
            mGwWrapperBeanMap.putAll(gwWrapperBeanMap);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Null or empty ids return false without locking.
     */
    private boolean checkGwFromMap(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            L.d(TAG, "checkGwFromMap gwId == null");
            return false;
        }
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.containsKey(uuid);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Drops the HgwBean link but keeps the entry itself, and removes the id from the hardware
     * manager even when the map has no such entry.
     */
    private void deleteGwConnect(String uuid) {
        L.d(TAG, "deleteGwConnect gwId: " + uuid);
        GwWrapperBean gwWrapperBean = getFromGwMap(uuid);
        if (gwWrapperBean != null) {
            gwWrapperBean.setHgwBean(null);
        }
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.removeDevice(uuid);
        }
    }

    /**
     * Null or empty ids return null before locking; otherwise the lookup runs under the read lock
     * so it never lands in the middle of a rebuild.
     */
    private GwWrapperBean getFromGwMap(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            L.d(TAG, "getFromGwMap gwId == null");
            return null;
        }
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.get(uuid);
        } finally {
            lock.readLock().unlock();
        }
    }

    private GroupBean getGroupBeanFromGroupMap(long groupId) {
        return mGroupBeanMap.get(groupId);
    }

    /**
     * Starts a request only when fetchListFinished is true and clears it first, so a call while
     * one is pending does nothing. Example: initDeviceList followed at once by queryGwList sends
     * one request.
     */
    private void getGwListFromCloud() {
        if (fetchListFinished) {
            fetchListFinished = false;
            queryGwListWithOutLimit();
        }
    }

    private List<GwDevResp> getGwListFromLocal() {
        return LocalGwStore.getInstance().loadDevices();
    }

    public static TuyaSmartDevice getInstance() {
        // Double-checked locking on the volatile field, so threads racing on first use build only
        // one instance.
        if (mTuyaSmartDevice == null) {
            synchronized (TuyaSmartDevice.class) {
                if (mTuyaSmartDevice == null) {
                    mTuyaSmartDevice = new TuyaSmartDevice();
                }
            }
        }
        // Sets up MQTT on each access once a user is logged in
        mTuyaSmartDevice.initMqtt();
        return mTuyaSmartDevice;
    }

    /**
     * Returns the map's live values view; getGws copies it into a list before sorting.
     */
    private Collection<GwWrapperBean> getValuesFromGWMap() {
        lock.readLock().lock();
        try {
            return mGwWrapperBeanMap.values();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Runs on every getInstance call but works only for a logged-in user with no callback yet. It
     * first reports the current connection state, then installs a callback through initDeviceList
     * that reports success as connected and only error code 5 as disconnected; other error codes
     * and subscribe results are ignored.
     */
    private void initMqtt() {
        if (!TuyaUser.getUserInstance().isLogin()) {
            return;
        }
        if (mCallback != null) {
            return;
        }
        if (MqttModel.getInstance().isRealConnect()) {
            BaseEventSender.sendMqttStatus(true);
        } else {
            BaseEventSender.sendMqttStatus(false);
        }

        initDeviceList(new IMqttCallback() {
            @Override
            public void onConnectError(int i, String error) {
                if (i == 5) {
                    BaseEventSender.sendMqttStatus(false);
                }
            }

            @Override
            public void onConnectSuccess() {
                BaseEventSender.sendMqttStatus(true);
            }

            @Override
            public void onSubscribeError(String topic, int i, String error) {

            }

            @Override
            public void onSubscribeSuccess(String topic) {

            }
        });
    }

    /**
     * True when pv passes checkPvVersion against 2.0 or is exactly "1.1"; decides whether a gw
     * gets an MQTT device subscription.
     */
    private boolean isDevTopic(String s) {
        return TuyaUtil.checkPvVersion(s, 2.0f) || TextUtils.equals(s, "1.1");
    }


    /**
     * Rebuilds gws, groups and meshes from the local stores off the main thread, then posts the
     * list-changed event on the main thread. Errors become a null item through onErrorReturn, so
     * the event is sent even when loading fails.
     */
    private void loadLocalData() {
        Observable.create(new Observable.OnSubscribe<TuyaListBean>() {
            @Override
            public void call(Subscriber<? super TuyaListBean> subscriber) {
                updateGwListFromLocal();
                updateGroupListFromLocal();
                BlueMeshCache.getInstance().loadLocalMeshes();
                TuyaListBean tuyaListBean = new TuyaListBean();
                tuyaListBean.setDeviceBeen(TuyaUser.getDeviceInstance().getDevList());
                tuyaListBean.setGroupBeen(TuyaUser.getDeviceInstance().getGroupList());
                subscriber.onNext(tuyaListBean);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(TuyaExecutor.getInstance().getTuyaExecutorService()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TuyaListBean>() {
                    @Override
                    public TuyaListBean call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(new Action1<TuyaListBean>() {
                    @Override
                    public void call(TuyaListBean tuyaListBean) {
                        notifyListChanged();
                    }
                });
    }

    private void notifyListChanged() {
        DeviceEventSender.deviceListChanged();
    }

    /**
     * Builds a fresh snapshot, with devices in the online-first order of getGws and groups copied
     * under the group lock, and hands the same TuyaListBean to each listener in registration
     * order. Called by the three onEventMainThread handlers for list, gw and relation updates.
     */
    private void onTuyaListChanged() {
        TuyaListBean tuyaListBean = new TuyaListBean();
        tuyaListBean.setDeviceBeen(getDevList());
        tuyaListBean.setGroupBeen(getGroupList());

        for (ITuyaListChangedListener listChangedListener : mTuyaListChangedListener) {
            listChangedListener.onDeviceChanged(tuyaListBean);
        }
    }

    /**
     * Adds or replaces entries by gwId without clearing the rest, unlike changeListGWMap.
     */
    private void putGwToGWMap(Map<String, GwWrapperBean> gwWrapperBeanMap) {
        lock.writeLock().lock();
        try {
            mGwWrapperBeanMap.putAll(gwWrapperBeanMap);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Reopens the fetch gate, falls back to local data once per instance through offlineDataLoad,
     * and reports a relation update with false. Example: two failed fetches in a row load local
     * data only on the first, but both report false.
     */
    private void queryDevFailure(BusinessResponse bizResponse) {
        L.d(TAG, bizResponse.getErrorMsg());
        fetchListFinished = true;
        if (!offlineDataLoad) {
            L.d(TAG, "load gw list from local");
            offlineData = true;
            offlineDataLoad = true;
            loadLocalData();
        }
        DeviceReporter.notifyGwRelationUpdate(false);
    }

    /**
     * The cloud result is applied off the main thread: gateways, then groups, then meshes. The
     * callback and list-changed event run on the main thread. On error the list-changed event
     * still runs and the callback gets onFailure.
     */
    private void queryDevSuccess(final BusinessResponse bizResponse, final DeviceListRespBean bizResult, final IQueryDevListCallback iQueryDevListCallback) {
        L.d(TAG, "load gw list from cloud");
        Observable.create(new Observable.OnSubscribe<TuyaListBean>() {
            @Override
            public void call(Subscriber<? super TuyaListBean> subscriber) {
                ArrayList<GwDevResp> gwDevRespList = bizResult.getGateways();
                // A null gateway list leaves the current gateways and local store as they are, and
                // only sets fetchListFinished back to true.
                if (gwDevRespList != null) {
                    // The response's getT value goes to the local store as relTime, the same value
                    // passed to the mesh cache below.
                    updateGWAndDevFromCloud(gwDevRespList, bizResponse.getT());
                } else {
                    fetchListFinished = true;
                }
                // Groups and meshes are applied even when the gw list was null.
                ArrayList<GroupBean> groupBeans = RespMapper.toGroupBeans(bizResult.getGroups());
                updateGroupFromCloud(groupBeans);
                BlueMeshCache.getInstance().updateMeshes(bizResult.getMeshes(), bizResponse.getT());
                TuyaListBean tuyaListBean = new TuyaListBean();
                tuyaListBean.setDeviceBeen(TuyaUser.getDeviceInstance().getDevList());
                tuyaListBean.setGroupBeen(TuyaUser.getDeviceInstance().getGroupList());
                subscriber.onNext(tuyaListBean);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(TuyaExecutor.getInstance().getTuyaExecutorService()))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, TuyaListBean>() {
                    @Override
                    public TuyaListBean call(Throwable throwable) {
                        return null;
                    }
                }).subscribe(new Action1<TuyaListBean>() {
            @Override
            public void call(TuyaListBean tuyaListBean) {
                // The list-changed event is sent before the callback, on both success and error.
                notifyListChanged();
                if (iQueryDevListCallback != null) {
                    if (tuyaListBean != null) {
                        iQueryDevListCallback.onSuccess(tuyaListBean);
                    } else {
                        iQueryDevListCallback.onFailure("LIST_ERROR", "The device list could not be applied");
                    }
                }
            }
        });
    }

    /**
     * Returns the removed entry, or null for an empty id or unknown gwId; deleteGw turns that null
     * into false.
     */
    private GwWrapperBean removeFromGWMap(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            L.d(TAG, "removeFromGWMap gwId == null");
            return null;
        }
        lock.writeLock().lock();
        try {
            return mGwWrapperBeanMap.remove(uuid);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Replaces the whole local gw list; updateGwFromCloud writes one entry through updateDevice
     * instead.
     */
    private void resetLocalGwList(List<GwDevResp> gwDevRespList, long relTime) {
        LocalGwStore.getInstance().resetDevices(gwDevRespList, relTime);
    }

    private void setLocalGroupList(List<GroupBean> groupBeans) {
        LocalGroupStore.getInstance().setGroupList(groupBeans);
    }

    /**
     * Writes the local group store before rebuilding the in-memory map.
     */
    private void updateGroupFromCloud(List<GroupBean> groupBeans) {
        setLocalGroupList(groupBeans);
        buildGroup(groupBeans);
    }

    private void updateGroupListFromLocal() {
        buildGroup(LocalGroupStore.getInstance().getGroupList());
    }

    /**
     * Puts without mReadGroupLock; a bean with an existing id replaces the old one.
     */
    public void addGroup(GroupBean groupBean) {
        mGroupBeanMap.put(groupBean.getId(), groupBean);
    }

    /**
     * Empty ids are skipped; otherwise the result goes to mGwDevRespResultListener, which applies
     * the first returned gw through updateGwFromCloud.
     */
    public void addGw(String gwId) {
        if (!TextUtils.isEmpty(gwId)) {
            mGwBusiness.getGwDevByGwId(gwId, mGwDevRespResultListener);
        }
    }

    /**
     * Filter answer for the hardware manager: true only when the HgwBean's gwId is a key of
     * mGwWrapperBeanMap.
     */
    @Override
    public boolean checkGw(HgwBean hgwBean) {
        return mGwWrapperBeanMap != null && checkGwFromMap(hgwBean.getGwId());
    }

    /**
     * Clears the hardware link and the MQTT subscription first, even for an unknown gwId; returns
     * true only if an entry was removed.
     */
    public boolean deleteGw(String gwId) {
        deleteGwConnect(gwId);
        MqttModel.getInstance().unsubscribeDevice(gwId);
        return mGwWrapperBeanMap != null && removeFromGWMap(gwId) != null;
    }

    /**
     * Adds a LAN search listener, called from onEventMainThread(HgwSearchEvent); null and already
     * registered listeners are ignored.
     */
    @Override
    public void discoveredLanDevice(ITuyaSearchDeviceListener iTuyaSearchDeviceListener) {
        if (iTuyaSearchDeviceListener != null && !mTuyaSearchDeviceListener.contains(iTuyaSearchDeviceListener)) {
            mTuyaSearchDeviceListener.add(iTuyaSearchDeviceListener);
        }
    }

    public DeviceActiveModel getActiveModel() {
        return mActiveModel;
    }

    /**
     * Two-level lookup that returns null when the gwId is unknown, the dev map is missing, or
     * devId is not in it.
     */
    @Override
    public DevWrapperBean getDev(String gwId, String devId) {
        DevWrapperBean devWrapperBean = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null && gwWrapperBean.getDevMap() != null) {
                devWrapperBean = gwWrapperBean.getDevMap().get(devId);
            }
        }
        return devWrapperBean;
    }

    @Override
    public DeviceBean getDev(String gwId) {
        // Goes through getInstance, which also repeats the initMqtt check; an unknown gwId gives
        // null.
        GwWrapperBean gwWrapperBean = getInstance().getGw(gwId);
        if (gwWrapperBean == null) {
            return null;
        }
        return RespMapper.deviceBeanWrap(gwWrapperBean);
    }

    /**
     * Keeps the online-first order of getGws and leaves out entries for which deviceBeanWrap
     * returns null.
     */
    @Override
    public List<DeviceBean> getDevList() {
        ArrayList<GwWrapperBean> gwWrapperBeanList = getGws();
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (GwWrapperBean gwWrapperBean : gwWrapperBeanList) {
            DeviceBean deviceBean = RespMapper.deviceBeanWrap(gwWrapperBean);
            if (deviceBean != null) {
                deviceBeans.add(deviceBean);
            }
        }
        return deviceBeans;
    }

    /**
     * Returns null when any level is missing: gwId, dev map, devId, dps map or dpId; a stored null
     * value also comes back as null.
     */
    @Override
    public Object getDp(String gwId, String devId, String dpId) {
        Object object = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null && gwWrapperBean.getDevMap() != null && gwWrapperBean.getDevMap().containsKey(devId) && gwWrapperBean.getDevMap().get(devId).getDps() != null && gwWrapperBean.getDevMap().get(devId).getDps().containsKey(dpId)) {
                object = gwWrapperBean.getDevMap().get(devId).getDps().get(dpId);
            }
        }
        return object;
    }

    /**
     * The single-id form passes devId as its own gwId, so it finds only devices stored under a gw
     * entry with the same id.
     */
    @Override
    public Object getDp(String devId, String dpId) {
        return getDp(devId, devId, dpId);
    }

    /**
     * Returns the dps map as the DevWrapperBean's getter gives it, or null when gwId or devId is
     * not found.
     */
    @Override
    public Map<String, Object> getDps(String gwId, String devId) {
        Map<String, Object> dpsMap = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null && gwWrapperBean.getDevMap() != null && gwWrapperBean.getDevMap().containsKey(devId)) {
                dpsMap = gwWrapperBean.getDevMap().get(devId).getDps();
            }
        }
        return dpsMap;
    }

    @Override
    public Map<String, Object> getDps(String devId) {
        // Same devId-as-gwId lookup as getDp(devId, dpId).
        return getDps(devId, devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return getGroupBeanFromGroupMap(groupId);
    }

    @Override
    public List<GroupBean> getGroupList() {
        return getGroupsFromGroupMap();
    }

    /**
     * Copies the values into a new list under the read lock, so a later rebuild does not change
     * what the caller holds; order follows the map's iteration.
     */
    public ArrayList<GroupBean> getGroupsFromGroupMap() {
        ArrayList<GroupBean> groupBeans = new ArrayList<>();
        mReadGroupLock.readLock().lock();
        try {
            groupBeans.addAll(mGroupBeanMap.values());
        } finally {
            mReadGroupLock.readLock().unlock();
        }
        return groupBeans;
    }

    @Override
    public GwWrapperBean getGw(String gwId) {
        if (mGwWrapperBeanMap == null) {
            return null;
        }
        return getFromGwMap(gwId);
    }

    /**
     * Copies the values and sorts online gws first; Collections.sort is stable, so within each
     * part the map's iteration order is kept. Example: values A offline, B online, C offline
     * become B, A, C.
     */
    public ArrayList<GwWrapperBean> getGws() {
        ArrayList<GwWrapperBean> gwWrapperBeans = new ArrayList<>(getValuesFromGWMap());
        Collections.sort(gwWrapperBeans, new Comparator<GwWrapperBean>() {
            @Override
            public int compare(GwWrapperBean lhs, GwWrapperBean rhs) {
                if (lhs.isOnline() && !rhs.isOnline()) {
                    return -1;
                } else if (!lhs.isOnline() && rhs.isOnline()) {
                    return 1;
                }
                return 0;
            }
        });
        return gwWrapperBeans;
    }

    /**
     * Null when gwId or devId is not found; otherwise the schema map of that DevWrapperBean.
     */
    @Override
    public Map<String, SchemaBean> getSchema(String gwId, String devId) {
        Map<String, SchemaBean> schemaBeanMap = null;
        if (mGwWrapperBeanMap != null) {
            GwWrapperBean gwWrapperBean = getFromGwMap(gwId);
            if (gwWrapperBean != null && gwWrapperBean.getDevMap() != null && gwWrapperBean.getDevMap().containsKey(devId)) {
                schemaBeanMap = gwWrapperBean.getDevMap().get(devId).getSchemaMap();
            }
        }
        return schemaBeanMap;
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        // Same devId-as-gwId lookup as getDp(devId, dpId).
        return getSchema(devId, devId);
    }

    /**
     * Only the first callback is kept; later calls return this unchanged. With a callback set,
     * MQTT receives it and reconnectIfNeeded is called, and the gated cloud list fetch starts only
     * when the app is in the foreground.
     */
    public TuyaSmartDevice initDeviceList(IMqttCallback mqttCallback) {
        if (mCallback == null) {
            mCallback = mqttCallback;
            MqttModel.getInstance().setCallback(mCallback);
            MqttModel.getInstance().reconnectIfNeeded();
            if (TuyaActivityLifecycleCallback.getInstance(TuyaSdk.getApplication()).isForeground()) {
                getGwListFromCloud();
            }
        }
        return this;
    }

    public boolean isMqttConnect() {
        return MqttModel.getInstance().isRealConnect();
    }

    /**
     * Same check as checkGw.
     */
    @Override
    public boolean isOk(HgwBean hgwBean) {
        return checkGw(hgwBean);
    }

    /**
     * Tears down in order: write logs, cancel pending gw requests, destroy and drop the hardware
     * manager, leave the event bus, clear both maps and stop MQTT. Clearing the singleton field
     * makes the next getInstance build a new instance. The log upload service starts after the
     * local log write, and the mesh instance is destroyed last.
     */
    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        L.writeLocal();
        mGwBusiness.cancelAll();
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.onDestroy();
            mTuyaSmartHardwareManager = null;
        }
        TuyaSdk.getEventBus().unregister(this);
        mGwWrapperBeanMap.clear();
        mGroupBeanMap.clear();
        MqttModel.getInstance().onDestroy();
        mTuyaSmartDevice = null;
        if (mActiveModel != null) {
            mActiveModel.onDestroy();
            mActiveModel = null;
        }
        mTuyaListChangedListener.clear();
        mTuyaSearchDeviceListener.clear();
        startUploadLogService();
        TuyaBlueMesh.getMeshInstance().onDestroy();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel model) {
        // Only when the network is reported unavailable and Wi-Fi is not connected does each gw
        // lose its HgwBean link and leave the hardware manager; the entries themselves stay in the
        // map.
        if (!model.isAvailable() && !NetworkUtil.isWifiConnected(mContext)) {
            for (String uuid : mGwWrapperBeanMap.keySet()) {
                deleteGwConnect(uuid);
            }
        }
    }

    @Override
    public void onEventAsync(HgwResponseEventModel model) {
        HgwResponseHandler.dispatchResponse(model);
    }

    @Override
    public void onEventAsync(HgwUpdateEventModel model) {
        DeviceReporter.onHgwUpdate(model, mTuyaSmartHardwareManager, mGwBusiness);
    }

    @Override
    public void onEventAsync(MqttArrivedEventModel model) {
        MqttArrivedHandler.handle(model);
    }

    /**
     * Each found HgwBean goes to every search listener with its gwId and DeviceActiveEnum.to of
     * its active value; a null list is ignored.
     */
    @Override
    public void onEventMainThread(HgwSearchEvent event) {
        List<HgwBean> hgwBeanList = event.getGateways();
        if (hgwBeanList != null) {
            for (HgwBean hgwBean : hgwBeanList) {
                for (ITuyaSearchDeviceListener searchDeviceListener : mTuyaSearchDeviceListener) {
                    searchDeviceListener.onDeviceFind(hgwBean.getGwId(), DeviceActiveEnum.to(hgwBean.getActive()));
                }
            }
        }
    }

    /**
     * Gw, list and relation updates share one path: rebuild a snapshot and push it to the list
     * listeners.
     */
    @Override
    public void onEventMainThread(GwUpdateEventModel model) {
        onTuyaListChanged();
    }

    @Override
    public void onEventMainThread(DeviceListChangeEventModel model) {
        onTuyaListChanged();
    }

    @Override
    public void onEventMainThread(GwRelationUpdateEventModel model) {
        onTuyaListChanged();
    }

    @Override
    public void queryDev(String gwId) {
        queryGw(gwId);
    }

    /**
     * Unlike addGw this reports to controlCallback, and onSuccess is called even when the cloud
     * returns an empty list and nothing is applied.
     */
    @Override
    public void queryDev(String gwId, final IControlCallback controlCallback) {
        mGwBusiness.getGwDevByGwId(gwId, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                if (controlCallback != null) {
                    controlCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult,
                                  String apiName) {
                if (bizResult.size() > 0) {
                    updateGwFromCloud(bizResult.get(0), bizResponse.getT());
                }
                if (controlCallback != null) {
                    controlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryDevList() {
        queryGwList();
    }

    /**
     * Adapts IControlCallback to the list callback form; the TuyaListBean is dropped.
     */
    @Override
    public void queryDevList(final IControlCallback controlCallback) {
        queryDevList(new IQueryDevListCallback() {
            @Override
            public void onSuccess(TuyaListBean tuyaListBean) {
                if (controlCallback != null) {
                    controlCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (controlCallback != null) {
                    controlCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Bypasses the fetchListFinished gate, so a request is sent on each call; failure runs the
     * same local fallback as the gated path before onFailure.
     */
    @Override
    public void queryDevList(final IQueryDevListCallback iQueryDevListCallback) {
        mGroupBusiness.queryGwDevList(new Business.ResultListener<DeviceListRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
                queryDevFailure(bizResponse);
                if (iQueryDevListCallback != null) {
                    iQueryDevListCallback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
                queryDevSuccess(bizResponse, bizResult, iQueryDevListCallback);
            }
        });
    }

    /**
     * Refreshes the whole device through getDev with devId as both ids; the result goes to
     * updateDevFromCloud(DevResp).
     */
    @Override
    public void queryDps(String devId) {
        updateDevFromCloud(devId, devId);
    }

    public void queryGw(String gwId) {
        addGw(gwId);
    }

    @Override
    public void queryGwList() {
        getGwListFromCloud();
    }

    /**
     * Sends the list request every time; getGwListFromCloud calls it only behind the
     * fetchListFinished gate.
     */
    public void queryGwListWithOutLimit() {
        mGroupBusiness.queryGwDevList(mGwDevGroupRespListResultListener);
    }

    @Override
    public void registerTuyaListChangedListener(ITuyaListChangedListener iTuyaListChangedListener) {
        // Null and already registered listeners are ignored; contains compares with equals.
        if (iTuyaListChangedListener != null && !mTuyaListChangedListener.contains(iTuyaListChangedListener)) {
            mTuyaListChangedListener.add(iTuyaListChangedListener);
        }
    }

    /**
     * DevModel is built for devId; only after its removeDevice succeeds is the gwId entry removed
     * with isShare false and success passed on. Errors pass straight through.
     */
    public void removeDevice(Context context, final String gwId, String devId, final IControlCallback controlCallback) {
        DevModel devModel = new DevModel(context, devId);
        devModel.removeDevice(new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (controlCallback != null) {
                    controlCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                getInstance().removeGw(gwId, false);
                if (controlCallback != null) {
                    controlCallback.onSuccess();
                }
            }
        });
    }

    public void removeGroup(long groupId) {
        mGroupBeanMap.remove(groupId);
    }

    /**
     * notifyGwUpdate with 1 is sent only when deleteGw removed an entry; updateGwFromCloud sends
     * 0.
     */
    public void removeGw(String gwId, Boolean isShare) {
        if (deleteGw(gwId)) {
            L.d(TAG, "gwId: " + gwId + " remove success");
            DeviceReporter.notifyGwUpdate(gwId, isShare, 1);
        }
    }

    /**
     * DevModel is built for gwId and renameGw gets devId and the new name; the result goes
     * straight to controlCallback.
     */
    public void renameDevice(Context context, String devId, String gwId, String name, IControlCallback controlCallback) {
        new DevModel(context, gwId).renameGw(devId, name, controlCallback);

    }

    /**
     * startService can throw, for example IllegalStateException when background service starts are
     * not allowed; any exception is printed and ignored so onDestroy carries on.
     */
    public void startUploadLogService() {
        Intent mIntent = new Intent(mContext, LogUploadService.class);
        try {
            mContext.startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener iTuyaSearchDeviceListener) {
        // Null is ignored; removing a listener that was never added changes nothing.
        if (iTuyaSearchDeviceListener != null) {
            mTuyaSearchDeviceListener.remove(iTuyaSearchDeviceListener);
        }
    }

    @Override
    public void unRegisterTuyaListChangedListener(ITuyaListChangedListener iTuyaListChangedListener) {
        if (iTuyaListChangedListener != null) {
            mTuyaListChangedListener.remove(iTuyaListChangedListener);
        }
    }

    @Override
    public void updateDevFromCloud(String gwId, String devId) {
        // Fetches one device; mDevRespResultListener updates the entry only if its gw is already
        // in the map.
        mGwBusiness.getDev(gwId, devId, mDevRespResultListener);
    }

    @Override
    public void updateDpFromCloud(String gwId, String devId) {
        mGwBusiness.queryDp(gwId, devId, mDpRespResultListener);
    }

    /**
     * Marks data as online and reopens the fetch gate before rewriting the local store and
     * rebuilding the map, so a new gated fetch may start while buildGw still runs.
     */
    public void updateGWAndDevFromCloud(ArrayList<GwDevResp> gwDevRespList, long relTime) {
        offlineData = false;
        fetchListFinished = true;
        resetLocalGwList(gwDevRespList, relTime);
        buildGw(gwDevRespList);
    }

    /**
     * Stops when the local store rejects the gw; otherwise replaces the map entry by gwId. The new
     * GwWrapperBean has no HgwBean, so the link is looked up again by id and attached through
     * addHGw, and a lookup error leaves it unlinked. notifyGwUpdate with 0 is sent after the
     * lookup is started.
     */
    public void updateGwFromCloud(GwDevResp gwDevResp, long relTime) {
        if (!addLocalGw(gwDevResp, relTime)) return;
        Map<String, GwWrapperBean> gwWrapperBeanMap = new HashMap<>();
        buildSingleGw(gwWrapperBeanMap, gwDevResp);
        putGwToGWMap(gwWrapperBeanMap);
        if (isDevTopic(gwDevResp.getPv())) {
            MqttModel.getInstance().subscribeDevice(gwDevResp.getGwId());
        }
        if (mTuyaSmartHardwareManager != null) {
            mTuyaSmartHardwareManager.getDevById(gwDevResp.getGwId(), new IGetHgwCallback() {
                @Override
                public void onSuccess(HgwBean hgwBean) {
                    addHGw(hgwBean);
                    L.d(TAG, "get hgw: " + (hgwBean == null ? "null" : hgwBean.toString()));
                }

                @Override
                public void onError(String errorCode, String error) {

                }
            });
        }
        DeviceReporter.notifyGwUpdate(gwDevResp.getGwId(), gwDevResp.getIsShare(), 0);
    }

    /**
     * Rebuilds from the local store through buildGw, so MQTT subscriptions and HgwBean links
     * follow the same path as cloud data.
     */
    public void updateGwListFromLocal() {
        buildGw(getGwListFromLocal());
    }

    /**
     * Updates only devices whose gw entry exists; its dev map is set by buildSingleGw, which
     * always gives one. The DevWrapperBean for devId is replaced, then notifyDevUpdate reports it.
     */
    private void updateDevFromCloud(DevResp devResp) {
        GwWrapperBean gwWrapperBean = getFromGwMap(devResp.getGwId());
        if (gwWrapperBean != null) {
            gwWrapperBean.getDevMap().put(devResp.getDevId(), RespMapper.devWrap(devResp));
            DeviceReporter.notifyDevUpdate(devResp.getGwId(), devResp.getDevId());
        }
    }
}
