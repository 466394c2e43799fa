/*
 * Converts lamp data between beans and fastjson JSON in both directions: day/night config, alarms,
 * colour entries, id lists and mesh gateway records. The parsers return an empty collection for
 * empty input and mostly key results by the record's id, so a later duplicate replaces an earlier
 * one. Alarms travel with one of two key sets. The long set uses id, hour, Min, status and Dur;
 * the short set uses Id, H, Mi, S and W. parseLampAlarms tells them apart by looking for GroId and
 * sends long-key text to parseGroupAlarms.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个用来进行 灯属性 和 Json字符串的转换
 */
public class LampJsonUtils {

    /**
     * Reads exactly the keys that configToJson writes, so a bean survives a round trip. The JSON
     * day keys fill the sunset fields and the night keys fill the sunrise fields. Empty or null
     * text returns a default bean without parsing anything.
     */
    public static DayNightBean parseConfig(String data) {
        DayNightBean bean = new DayNightBean();
        if (TextUtils.isEmpty(data)){
            return bean;
        }
        JSONObject jsonObject = JSON.parseObject(data);
        bean.sunsetHour = jsonObject.getIntValue("dayStartHours");
        bean.sunsetMinute = jsonObject.getIntValue("dayStartMinute");
        bean.sunsetDuration = jsonObject.getIntValue("dayDurTime");

        bean.sunriseHour = jsonObject.getIntValue("nightStartHours");
        bean.sunriseMinute = jsonObject.getIntValue("nightStartMinute");
        bean.sunriseDuration = jsonObject.getIntValue("nightDurTime");

        bean.sunsetEnabled = jsonObject.getBoolean("DayisOpen");
        bean.sunriseEnabled = jsonObject.getBoolean("nightisOpen");
        return bean;
    }

    /**
     * Sends only how many alarms there are, as a string, not their contents. Three alarms give
     * {"desc":"DevAlarm","Num":"3"}.
     */
    public static JSONObject alarmCountToJson(SparseArray<AlarmBean> paramAlarmConfigList) {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("desc", "DevAlarm");
        localJSONObject.put("Num", Integer.toString(paramAlarmConfigList.size()));
        return localJSONObject;
    }

    /**
     * Puts the long-key form of the alarms, which includes desc, under data with the DevAlarm tag.
     */
    public static JSONObject devAlarmListToJson(List<AlarmBean> paramList) {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("desc", "DevAlarm");
        localJSONObject.put("data", alarmListToJsonArray(paramList));
        return localJSONObject;
    }

    /**
     * Uses the same envelope as devAlarmListToJson but tags it GroAlarm and uses the single-letter
     * keys from alarmListToShortJsonArray.
     */
    public static JSONObject groAlarmListToJson(List<AlarmBean> paramList) {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("desc", "GroAlarm");
        localJSONObject.put("data", alarmListToShortJsonArray(paramList));
        return localJSONObject;
    }

    /**
     * Returns text rather than a JSONObject. The alarms use the compact long-key form, which
     * leaves out desc, month and day.
     */
    public static String groAlarmToJsonString(SparseArray<AlarmBean> paramAlarmConfigList) {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("desc", "GroAlarm");
        localJSONObject.put("data", alarmsToCompactJsonArray(paramAlarmConfigList));
        return localJSONObject.toString();
    }

    /**
     * Parses the long-key alarm form that alarmsToJsonArray writes. Missing numeric keys read as 0
     * through getIntValue. An entry whose id was already seen replaces the earlier one in the
     * SparseArray.
     */
    public static SparseArray<AlarmBean> parseAlarmArray(String paramString) {
        SparseArray<AlarmBean> arrayList = new SparseArray<AlarmBean>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        // Non-empty text that is not a JSON array fails inside JSON.parseArray, and nothing in
        // this class catches the exception.
        JSONArray jsonArray = JSON.parseArray(paramString);
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            AlarmBean bean = new AlarmBean();
            bean.hour = -1;
            bean.minute = -1;
            JSONObject alarmObject = jsonArray.getJSONObject(i);
            bean.id = alarmObject.getIntValue("id");
            bean.hour = alarmObject.getIntValue("hour");
            bean.minute = alarmObject.getIntValue("Min");
            bean.enabled = alarmObject.getBooleanValue("status");
            bean.duration = alarmObject.getIntValue("Dur");
            bean.name = alarmObject.getString("desc");
            // Mon and day are read only when Dur is zero; for any other duration they keep the
            // bean's defaults. Calendar field 2 is the zero-based month, which is why one is
            // added, and field 5 is the day of the month. A mismatch on either one switches the
            // alarm off.
            if (bean.duration == 0) {
                bean.month = alarmObject.getIntValue("Mon");
                bean.day = alarmObject.getIntValue("day");
                // 单次闹钟只在设定的月、日当天保持开启
                if (bean.month != Calendar.getInstance().get(2)+1){
                    bean.enabled = false;
                }else if (bean.day != Calendar.getInstance().get(5)){
                    bean.enabled = false;
                }
            }
            // Multiplies hour by 12*60*60 and minute by 60. For example, 7:30 gives 7*43200 +
            // 30*60 = 304200. The same formula appears in every alarm parser here.
            bean.sortOrder = bean.hour * 12 * 60 * 60 + bean.minute * 60;
            bean.mode = alarmObject.getIntValue("mode");
            arrayList.put(bean.id, bean);
        }
        return arrayList;
    }

    /**
     * Serialises in list order with the long keys, including desc and GroId but not Mon or day.
     * Null and empty input both give an empty array.
     */
    public static JSONArray alarmListToJsonArray(List<AlarmBean> paramList) {
        if (paramList == null) {
            return new JSONArray();
        }
        if (paramList.size() == 0) {
            return new JSONArray();
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramList.size(); i++) {
            AlarmBean localAlarmConfig = paramList.get(i);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", localAlarmConfig.id);
            localJSONObject.put("hour", localAlarmConfig.hour);
            localJSONObject.put("Min", localAlarmConfig.minute);
            localJSONObject.put("status", localAlarmConfig.enabled);
            localJSONObject.put("Dur", localAlarmConfig.duration);
            localJSONObject.put("desc", localAlarmConfig.name);
            localJSONObject.put("mode", localAlarmConfig.mode);
            localJSONObject.put("GroId", localAlarmConfig.groupId);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray;
    }

    /**
     * Returns an empty string, not "[]", for null or empty input, and parseColorArray reads that
     * back as an empty SparseArray. Null entries are skipped, so the output array can be shorter
     * than the input.
     */
    public static String colorsToJsonString(SparseArray<ColorLump> paramList) {
        if (null == paramList || paramList.size() == 0) {
            return "";
        }
        JSONArray localJSONArray = new JSONArray();
        ColorLump colorLump;
        JSONObject localJSONObject;
        for (int i = 0; i < paramList.size(); i++) {
            colorLump = paramList.valueAt(i);
            localJSONObject = new JSONObject();
            if (colorLump != null) {
                localJSONObject.put("color_id", colorLump.id);
                localJSONObject.put("color_name", colorLump.name);
                localJSONObject.put("color_values", colorLump.value);
                localJSONObject.put("color_time", colorLump.colorTime);
                localJSONArray.add(localJSONObject);
            }
        }
        return localJSONArray.toJSONString();
    }

    /**
     * Wraps each id in its own object, so [4, 9] becomes [{"id":4},{"id":9}]. This is the shape
     * that parseIdList and parseIdSparseArray read.
     */
    public static String idListToJsonString(List<Integer> paramList) {
        if (paramList == null) {
            return "";
        }
        if (paramList.size() == 0) {
            return "";
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramList.size(); i++) {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", paramList.get(i));
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray.toString();
    }

    /**
     * Writes the SparseArray's values, not its keys. parseIdSparseArray stores each id as both key
     * and value, so the two match for data it produced.
     */
    public static String idSparseToJsonString(SparseArray<Integer> paramList) {
        if (paramList == null) {
            return "";
        }
        if (paramList.size() == 0) {
            return "";
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramList.size(); i++) {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", paramList.valueAt(i));
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray.toString();
    }

    /**
     * The map keys are dropped here; parseGatewayMap rebuilds them from gateway_net_id.
     */
    public static String gatewayMapToJsonString(Map<String, MeshGatewayInfo> paramList) {
        if (paramList == null) {
            return "";
        }
        if (paramList.size() == 0) {
            return "";
        }
        JSONArray localJSONArray = new JSONArray();
        for (Map.Entry<String, MeshGatewayInfo> entry : paramList.entrySet()) {
            JSONObject localJSONObject = new JSONObject();
            MeshGatewayInfo gatewayInfo = entry.getValue();
            localJSONObject.put("gateway_mesh_id", gatewayInfo.gatewayMeshId);
            localJSONObject.put("gate_create_time",gatewayInfo.createTime);
            localJSONObject.put("gateway_net_id",gatewayInfo.gatewayNetId);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray.toString();
    }

    /**
     * A null bean gives an empty object rather than null.
     */
    public static JSONObject configToJson(DayNightBean paramDevConfigBean) {
        JSONObject localJSONObject = new JSONObject();
        if (paramDevConfigBean == null) {
            return localJSONObject;
        }
        localJSONObject.put("dayStartHours", paramDevConfigBean.sunsetHour);
        localJSONObject.put("dayStartMinute", paramDevConfigBean.sunsetMinute);
        localJSONObject.put("dayDurTime", paramDevConfigBean.sunsetDuration);
        localJSONObject.put("nightStartHours", paramDevConfigBean.sunriseHour);
        localJSONObject.put("nightStartMinute", paramDevConfigBean.sunriseMinute);
        localJSONObject.put("nightDurTime", paramDevConfigBean.sunriseDuration);
        localJSONObject.put("DayisOpen", paramDevConfigBean.sunsetEnabled);
        localJSONObject.put("nightisOpen", paramDevConfigBean.sunriseEnabled);
        return localJSONObject;
    }

    /**
     * Keeps order and duplicates, unlike parseIdSparseArray. An element with no id key contributes
     * 0.
     */
    public static List<Integer> parseIdList(String paramString) {
        List<Integer> localArrayList = new ArrayList<Integer>();
        if (TextUtils.isEmpty(paramString)) {
            return localArrayList;
        }
        JSONArray localJSONArray = JSON.parseArray(paramString);
        for (int i = 0; i < localJSONArray.size(); i++) {
            localArrayList.add(localJSONArray.getJSONObject(i).getIntValue("id"));
        }
        return localArrayList;
    }

    /**
     * Skips null array elements and keys entries by color_id, so only the last of any repeated id
     * is kept.
     */
    public static SparseArray<ColorLump> parseColorArray(String paramString) {
        SparseArray<ColorLump> arrayList = new SparseArray<ColorLump>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        JSONArray jsonArray = JSON.parseArray(paramString);
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            JSONObject localJSONObject = jsonArray.getJSONObject(i);
            if (localJSONObject != null) {
                ColorLump localColor = new ColorLump();
                localColor.id = localJSONObject.getIntValue("color_id");
                localColor.name = localJSONObject.getString("color_name");
                localColor.value = localJSONObject.getIntValue("color_values");
                localColor.colorTime = localJSONObject.getLongValue("color_time");
                arrayList.put(localColor.id, localColor);
            }
        }
        return arrayList;
    }

    /**
     * Each id becomes both key and value, so duplicates collapse. For example,
     * [{"id":3},{"id":3},{"id":7}] gives two entries, 3 and 7, held in ascending key order.
     */
    public static SparseArray<Integer> parseIdSparseArray(String paramString) {
        SparseArray<Integer> arrayList = new SparseArray<>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        JSONArray localJSONArray = JSON.parseArray(paramString);
        for (int i = 0; i < localJSONArray.size(); i++) {
            int j = localJSONArray.getJSONObject(i).getIntValue("id");
            arrayList.put(j,j);
        }
        return arrayList;
    }

    public static Map<String,MeshGatewayInfo> parseGatewayMap(String paramString) {
        Map<String, MeshGatewayInfo> arrayList = new HashMap<>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        // Text that contains gatewayId anywhere returns an empty map without being parsed.
        if (paramString.contains("gatewayId")) {
            return arrayList;
        }
        JSONArray localJSONArray = JSON.parseArray(paramString);
        for (int i = 0; i < localJSONArray.size(); i++) {
            JSONObject object = localJSONArray.getJSONObject(i);
            MeshGatewayInfo info = new MeshGatewayInfo();
            info.createTime = object.getLongValue("gate_create_time");
            info.gatewayMeshId = object.getIntValue("gateway_mesh_id");
            info.gatewayNetId = object.getString("gateway_net_id");
            // Keys the map by gateway_net_id, so records that share a net id keep only the last
            // one.
            arrayList.put(info.gatewayNetId,info);
        }
        return arrayList;
    }

    /**
     * Reads the long-key group form, which has no desc, Mon or day but keeps GroId.
     */
    public static SparseArray<AlarmBean> parseGroupAlarms(String paramString) {
        SparseArray<AlarmBean> arrayList = new SparseArray<>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        // Text without "[{" cannot hold an array of objects, so it returns an empty result without
        // parsing.
        if (!paramString.contains("[{")) {
            return arrayList;
        }
        JSONArray jsonArray = JSON.parseArray(paramString);
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            AlarmBean bean = new AlarmBean();
            JSONObject alarmObject = jsonArray.getJSONObject(i);
            bean.id = alarmObject.getIntValue("id");
            bean.hour = alarmObject.getIntValue("hour");
            bean.minute = alarmObject.getIntValue("Min");
            bean.enabled = alarmObject.getBooleanValue("status");
            bean.duration = alarmObject.getIntValue("Dur");
            bean.mode = alarmObject.getIntValue("mode");
            bean.sortOrder = bean.hour * 12 * 60 * 60 + bean.minute * 60;
            bean.groupId = alarmObject.getIntValue("GroId");
            arrayList.put(bean.id, bean);
        }
        return arrayList;
    }

    /**
     * Expects an object whose data field holds the alarm array. That value is read back as text
     * and parsed again by parseAlarmArray.
     */
    public static SparseArray<AlarmBean> parseAlarmsFromWrapper(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String jsonAlarm = jsonObject.getString("data");
        return parseAlarmArray(jsonAlarm);
    }

    /**
     * Uses the same envelope as parseAlarmsFromWrapper, but the inner text goes through
     * parseLampAlarms, which accepts either key set.
     */
    public static SparseArray<AlarmBean> parseWrappedAlarms(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String jsonAlarm = jsonObject.getString("data");
        return parseLampAlarms(jsonAlarm);
    }

    public static SparseArray<AlarmBean> parseLampAlarms(String paramString) {
        // This log line runs on every call, whatever the input is.
        Log.i("MeshLampData","空数据");
        SparseArray<AlarmBean> arrayList = new SparseArray<>();
        if (TextUtils.isEmpty(paramString)) {
            return arrayList;
        }
        if (!paramString.contains("[{")) {
            return arrayList;
        }
        Log.i("MeshLampData",paramString + "1...1");
        // Any occurrence of GroId in the text, not only as a key, sends it down the long-key path.
        if (paramString.contains("GroId")){
            return parseGroupAlarms(paramString);
        }
        // Reads the short keys written by alarmsToShortJsonArray and alarmListToShortJsonArray.
        // Month and day are read for every alarm here, whatever W holds.
        JSONArray jsonArray = JSON.parseArray(paramString);
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            AlarmBean bean = new AlarmBean();
            bean.hour = -1;
            bean.minute = -1;
            JSONObject alarmObject = jsonArray.getJSONObject(i);
            bean.id = alarmObject.getIntValue("Id");
            bean.hour = alarmObject.getIntValue("H");
            bean.minute = alarmObject.getIntValue("Mi");
            bean.enabled = alarmObject.getBooleanValue("S");
            bean.duration = alarmObject.getIntValue("W");
            bean.mode = alarmObject.getIntValue("MD");
            bean.month = alarmObject.getIntValue("M");
            bean.day = alarmObject.getIntValue("D");
            bean.sortOrder = bean.hour * 12 * 60 * 60 + bean.minute * 60;
            bean.groupId = alarmObject.getIntValue("GD");
            arrayList.put(bean.id, bean);
        }
        return arrayList;
    }

    /**
     * Gives the fullest long-key form, adding Mon and day to the fields of alarmListToJsonArray.
     * Output follows the SparseArray's ascending id order.
     */
    public static JSONArray alarmsToJsonArray(SparseArray<AlarmBean> paramAlarmConfigList) {
        if (paramAlarmConfigList == null) {
            return new JSONArray();
        }
        if (paramAlarmConfigList.size() == 0) {
            return new JSONArray();
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramAlarmConfigList.size(); i++) {
            AlarmBean localAlarmConfig = paramAlarmConfigList.valueAt(i);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", localAlarmConfig.id);
            localJSONObject.put("hour", localAlarmConfig.hour);
            localJSONObject.put("Min", localAlarmConfig.minute);
            localJSONObject.put("status", localAlarmConfig.enabled);
            localJSONObject.put("Dur", localAlarmConfig.duration);
            localJSONObject.put("desc", localAlarmConfig.name);
            localJSONObject.put("mode", localAlarmConfig.mode);
            localJSONObject.put("GroId", localAlarmConfig.groupId);
            localJSONObject.put("Mon",localAlarmConfig.month);
            localJSONObject.put("day",localAlarmConfig.day);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray;
    }

    /**
     * Uses long keys without desc, Mon or day, which matches what parseGroupAlarms reads back.
     */
    public static JSONArray alarmsToCompactJsonArray(SparseArray<AlarmBean> paramAlarmConfigList) {
        if (paramAlarmConfigList == null) {
            return new JSONArray();
        }
        if (paramAlarmConfigList.size() == 0) {
            return new JSONArray();
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramAlarmConfigList.size(); i++) {
            AlarmBean localAlarmConfig = paramAlarmConfigList.valueAt(i);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", localAlarmConfig.id);
            localJSONObject.put("hour", localAlarmConfig.hour);
            localJSONObject.put("Min", localAlarmConfig.minute);
            localJSONObject.put("status", localAlarmConfig.enabled);
            localJSONObject.put("Dur", localAlarmConfig.duration);
            localJSONObject.put("mode", localAlarmConfig.mode);
            localJSONObject.put("GroId", localAlarmConfig.groupId);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray;
    }

    /**
     * Writes the short-key form that parseLampAlarms reads back, in ascending id order.
     */
    public static JSONArray alarmsToShortJsonArray(SparseArray<AlarmBean> paramAlarmConfigList) {
        if (paramAlarmConfigList == null) {
            return new JSONArray();
        }
        if (paramAlarmConfigList.size() == 0) {
            return new JSONArray();
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramAlarmConfigList.size(); i++) {
            AlarmBean localAlarmConfig = paramAlarmConfigList.valueAt(i);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("Id", localAlarmConfig.id);
            localJSONObject.put("H", localAlarmConfig.hour);
            localJSONObject.put("Mi", localAlarmConfig.minute);
            localJSONObject.put("S", localAlarmConfig.enabled);
            localJSONObject.put("W", localAlarmConfig.duration);
            localJSONObject.put("MD", localAlarmConfig.mode);
            localJSONObject.put("GD",localAlarmConfig.groupId);
            localJSONObject.put("M",localAlarmConfig.month);
            localJSONObject.put("D",localAlarmConfig.day);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray;
    }
    /**
     * Writes the same keys as alarmsToShortJsonArray, but takes a List and keeps its order.
     */
    public static JSONArray alarmListToShortJsonArray(List<AlarmBean> paramList) {
        if (paramList == null) {
            return new JSONArray();
        }
        if (paramList.size() == 0) {
            return new JSONArray();
        }
        JSONArray localJSONArray = new JSONArray();
        for (int i = 0; i < paramList.size(); i++) {
            AlarmBean localAlarmConfig = paramList.get(i);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("Id", localAlarmConfig.id);
            localJSONObject.put("H", localAlarmConfig.hour);
            localJSONObject.put("Mi", localAlarmConfig.minute);
            localJSONObject.put("S", localAlarmConfig.enabled);
            localJSONObject.put("W", localAlarmConfig.duration);
            localJSONObject.put("MD", localAlarmConfig.mode);
            localJSONObject.put("GD",localAlarmConfig.groupId);
            localJSONObject.put("M",localAlarmConfig.month);
            localJSONObject.put("D",localAlarmConfig.day);
            localJSONArray.add(localJSONObject);
        }
        return localJSONArray;
    }
}
