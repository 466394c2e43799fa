// Stand-in for Umeng's log data callback interface (nothing calls it: the Umeng stand-in does nothing).
package com.umeng.commonsdk.framework;

import org.json.JSONObject;

public interface UMLogDataProtocol {
    void removeCacheData(Object data);

    JSONObject setupReportData(long timeStamp);

    void workEvent(Object data, int event);
}
