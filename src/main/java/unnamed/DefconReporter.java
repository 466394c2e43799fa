/*
 * Trims an outgoing analytics JSON body according to a numeric defcon level read from the envelope
 * imprint property store. Both policy methods re-read the level on every call and remove fixed
 * keys in place. At level 2 they insert freshly built placeholder session data, and they call a
 * method on the object g.a(context) returns before exiting. Levels outside 1 to 3, including the
 * default 0, leave the body untouched.
 */
package unnamed;

import android.content.Context;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefconReporter {

    /**
     * The JVM initializes this nested class once, on first access to sInstance, so concurrent
     * first calls to getInstance still share one instance.
     */
    public static class InstanceHolder {
        public final static DefconReporter sInstance = new DefconReporter();
    }

    public static DefconReporter getInstance() {
        return InstanceHolder.sInstance;
    }

    public int getDefconLevel(Context context) {
        // The string 0 is the fallback passed to imprintProperty; the result is parsed with
        // Integer.valueOf, which throws NumberFormatException on non-numeric text.
        String level = String.valueOf(0);
        level = UMEnvelopeBuild.imprintProperty(context, "defcon", level);
        return Integer.valueOf(level);
    }

    public void applyDefconPolicy(JSONObject requestBody, Context context) {
        int defcon = getDefconLevel(context);
        // Level 1 drops only events; level 2 also drops session and pageview and puts back the
        // two-entry array from buildSessions; level 3 drops all three with no replacement.
        if (defcon == 1) {
            requestBody.remove("events");
            com.umeng.analytics.pro.g.a(context).w();
            return;
        }
        if (defcon == 2) {
            requestBody.remove("events");
            requestBody.remove("session");
            requestBody.remove("pageview");
            // The put comes after the remove, so the key holds only the synthetic array; if put
            // throws, the exception is printed and the body has no session key at all.
            try {
                requestBody.put(
                        "session", buildSessions());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            com.umeng.analytics.pro.g.a(context).w();
            return;
        }
        if (defcon == 3) {
            requestBody.remove("events");
            requestBody.remove("session");
            requestBody.remove("pageview");
            com.umeng.analytics.pro.g.a(context).w();
            return;
        }
    }

    public JSONObject buildSessionInfo() {
        JSONObject sessions = new JSONObject();
        try {
            // One timestamp feeds both bounds, so the duration matches exactly: with now at
            // 1,000,000 ms, end_time is 1,060,000 and duration 60,000.
            long timestamp = System.currentTimeMillis();
            sessions.put("", SessionIdProvider.getInstance().getSessionId());
            sessions.put("start_time", timestamp);
            sessions.put("end_time", timestamp + 60 * 1000L);
            sessions.put("duration", 60 * 1000L);
        } catch (Throwable e) {}
        // Any failure above is swallowed, so the caller may get an object holding only the keys
        // written before the exception.
        return sessions;
    }

    public void applyErrorPolicy(JSONObject requestBody, Context context) {
        int defcon = getDefconLevel(context);
        if (defcon == 1) {
            requestBody.remove("error");
            requestBody.remove("");
            requestBody.remove("");
            com.umeng.analytics.pro.g.a(context).m(false, true);
            return;
        }
        if (defcon == 2) {
            // Here the key is sessions and the replacement is the single object from
            // buildSessionInfo, whereas applyDefconPolicy writes an array under session.
            requestBody.remove("sessions");
            try {
                requestBody.put(
                        "sessions",
                        buildSessionInfo());
            } catch (Exception exception) {}
            requestBody.remove("error");
            requestBody.remove("");
            requestBody.remove("");
            com.umeng.analytics.pro.g.a(context).m(false, true);
            return;
        }
        if (defcon == 3) {
            requestBody.remove("sessions");
            requestBody.remove("error");
            requestBody.remove("");
            requestBody.remove("");
            com.umeng.analytics.pro.g.a(context).m(false, true);
            return;
        }
    }

    public final JSONArray buildSessions() {
        JSONArray array = new JSONArray();
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject session = new JSONObject();
            JSONObject sessionInfo = EnvelopeHeaderProvider.getInstance().getHeader();
            // The header object is added to each entry only when it has at least one key, so an
            // empty header never appears in the output.
            if (sessionInfo.length() > 0) {
                session.put(
                        "",
                        sessionInfo);
            }
            session.put(
                    "",
                    SessionIdProvider.getInstance().getSessionId());
            session.put(
                    "",
                    timestamp);
            JSONObject end = new JSONObject();
            end.put(
                    "", SessionIdProvider.getInstance().getSessionId());
            end.put(
                    "", timestamp + 60 * 1000L);

            if (sessionInfo.length() > 0) {
                end.put(
                        "",
                        sessionInfo);
            }
            // The start record comes first, followed by the end record stamped one minute later.
            array.put(session).put(end);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return array;
    }


}
