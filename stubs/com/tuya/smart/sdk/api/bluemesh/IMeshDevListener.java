package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

/** Stand-in for the Tuya SDK's mesh report listener (not the vendor's code): online ids are decimal mesh addresses, dp ids hex node ids. */
public interface IMeshDevListener {

    void onStatusChanged(List<String> onlineIds, List<String> offlineIds);

    void onNetworkStatusChanged(String id, boolean online);

    void onDpUpdate(String nodeId, String dps);

    void onRawDataUpdate(byte[] raw);
}
