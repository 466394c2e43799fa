/*
 * Log data protocol for the analytics SDK. Each callback passes straight to ReportCache for the
 * stored application context: remove cached data, build report data for a time stamp, or save an
 * event. A single instance comes from the holder class. The context is taken from the first
 * getInstance(Context) call with a non-null context.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

import org.json.JSONObject;

public class UmengLogDataImpl implements UMLogDataProtocol {

    /**
     * Static and set once. Later contexts are ignored, and it stays null until a non-null context
     * is passed to getInstance.
     */
    public static Context appContext;

    public UmengLogDataImpl(){}

    /**
     * The JVM creates INSTANCE when this holder class is first used, which happens on the first
     * getInstance call, and class loading makes that creation thread-safe.
     */
    public static class SingletonHolder{
        public static final UmengLogDataImpl INSTANCE = new UmengLogDataImpl();

        public static UmengLogDataImpl getInstance(){
            return INSTANCE;
        }
    }

    public static UmengLogDataImpl getInstance(Context context){
        // Only the application context is stored, so an Activity passed in is not retained.
        if(appContext == null && context != null){
            appContext = context.getApplicationContext();
        }
        return SingletonHolder.getInstance();
    }

    @Override
    public void removeCacheData(Object o) {
        // If no context was ever set, appContext is null when it reaches ReportCache here and in
        // the two methods below.
        ReportCache.getInstance(appContext).remove(o);
    }

    @Override
    public JSONObject setupReportData(long timeStamp) {
        return ReportCache.getInstance(appContext).getReportData(timeStamp);
    }

    @Override
    public void workEvent(Object o, int event) {
        ReportCache.getInstance(appContext).save(o, event);
    }
}
