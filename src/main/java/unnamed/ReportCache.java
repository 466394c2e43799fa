package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics events kept in memory until reported: save adds one, getReportData collects those
 * saved up to a time under "events", remove drops the events of a report once it was sent.
 */
public class ReportCache {
    private static ReportCache instance;
    private final List<JSONObject> events = new ArrayList<>();

    public static synchronized ReportCache getInstance(Context context) {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    public synchronized void save(Object data, int event) {
        JSONObject entry = new JSONObject();
        try {
            // The save time is what getReportData's cutoff compares against.
            entry.put("event", event).put("time", System.currentTimeMillis()).put("data", data);
        } catch (JSONException e) {
            // An entry that JSONObject rejects is dropped without error.
            return;
        }
        events.add(entry);
    }

    /** Null when no event was saved up to timeStamp. */
    public synchronized JSONObject getReportData(long timeStamp) {
        JSONArray due = new JSONArray();
        for (JSONObject entry : events) {
            // The cutoff is inclusive. Events saved later stay for the next report.
            if (entry.optLong("time") <= timeStamp) {
                // The stored entries themselves go into the report, which is what lets remove find
                // them.
                due.put(entry);
            }
        }
        if (due.length() == 0) {
            return null;
        }
        JSONObject report = new JSONObject();
        try {
            report.put("events", due);
        } catch (JSONException e) {
            return null;
        }
        return report;
    }

    /** report is an object that getReportData returned. */
    public synchronized void remove(Object report) {
        JSONArray sent = report instanceof JSONObject ? ((JSONObject) report).optJSONArray("events") : null;
        for (int i = 0; sent != null && i < sent.length(); i++) {
            events.remove(sent.opt(i));
        }
    }
}
