/*
 * Checks and converts device data point maps against the schema that TuyaSmartDevice returns for a
 * device id and product key. The two check methods walk each entry and skip keys with no schema.
 * They reject the whole map on the first entry whose value breaks its schema, and only the send
 * check also rejects read-only points. encodeRaw and decodeRaw rewrite RAW points in place,
 * turning hex text into Base64 before sending and Base64 back into hex on receipt. encodeRaw
 * returns new JSON only when a RAW point was present.
 */
package com.tuya.smart.android.device.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.device.enums.ModeEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.SchemaPropertyUtil;

public class DevUtil {

    /**
     * 校验需要发送的数据
     */
    public static boolean checkSendCommond(String deviceId, String productKey, Map<String, Object> dps) {
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(deviceId, productKey);
        // With no schema nothing can be checked, so the command is refused; an empty dps map with
        // a schema passes.
        if (schemaMap == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            Object value = entry.getValue();
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            // Keys missing from the schema are not checked, so they never cause a refusal.
            if (schemaBean == null) {
                continue;
            }
            // Writing to a read-only point fails the whole command; checkReceiveCommond has no
            // such check.
            if (TextUtils.equals(schemaBean.getMode(), ModeEnum.RO.getType())) {
                return false;
            }
            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                if (TextUtils.equals(schemaBean.getSchemaType(), "bool")) {
                    if (!(value instanceof Boolean)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "enum")) {
                    // The value must be a String here, as in the string and raw branches; it
                    // passes only if it appears in the enum range.
                    String enumStr = (String) value;
                    EnumSchemaBean enumSchemaBean = SchemaPropertyUtil.getEnumSchemaBean(schemaBean.getProperty());
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null || !enumSchemaBean.getRange().contains(enumStr)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "string")) {
                    String enumStr = (String) value;
                    StringSchemaBean stringSchemaBean = SchemaPropertyUtil.getStringSchemaBean(schemaBean.getProperty());
                    // A length equal to maxlen is still accepted; only longer strings fail.
                    if (enumStr.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                    // The value must be an Integer; the bounds are inclusive, so min 0 and max 100
                    // accept 0 and 100 but not 101.
                    int i = (int) value;
                    ValueSchemaBean valueSchemaBean = SchemaPropertyUtil.getValueSchemaBean(schemaBean.getProperty());
                    if (!(i >= valueSchemaBean.getMin() && i <= valueSchemaBean.getMax())) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaPropertyUtil.getBitmapSchemaBean(schemaBean.getProperty());
                    int i = (int) value;
                    // A bitmap of maxlen bits holds 0 to 2^maxlen - 1: with maxlen 3, 1 << 3 is 8,
                    // so 0 to 7 pass and 8 fails.
                    if (i < 0 || i >= (1 << bitmapSchemaBean.getMaxlen())) {
                        return false;
                    }
                }
            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                String hex = (String) value;
                // Raw data must pass the hex check and have an even length, so a three-character
                // value such as abc is rejected.
                if (!HexUtil.checkHexString(hex) || hex.length() % 2 == 1) {
                    return false;
                }
            } else {
                // Any other type needs a non-empty String value.
                if (TextUtils.isEmpty((String) value)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkSendCommond(String productKey, HashMap<String, Object> dps) {
        // The product key stands in for the device id as well.
        return checkSendCommond(productKey, productKey, dps);
    }

    /**
     * 校验收到的指令的正确性
     */
    public static boolean checkReceiveCommond(String deviceId, String productKey, Map<String, Object> dps) {
        // Same rules as checkSendCommond except that the mode is not checked, so read-only points
        // are accepted.
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(deviceId, productKey);
        if (schemaMap == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            Object value = entry.getValue();
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            if (schemaBean == null) {
                continue;
            }
            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                if (TextUtils.equals(schemaBean.getSchemaType(), "bool")) {
                    if (!(value instanceof Boolean)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "enum")) {
                    String enumStr = (String) value;
                    EnumSchemaBean enumSchemaBean = SchemaPropertyUtil.getEnumSchemaBean(schemaBean.getProperty());
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null || !enumSchemaBean.getRange().contains(enumStr)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "string")) {
                    String enumStr = (String) value;
                    StringSchemaBean stringSchemaBean = SchemaPropertyUtil.getStringSchemaBean(schemaBean.getProperty());
                    if (enumStr.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                    int i = (int) value;
                    ValueSchemaBean valueSchemaBean = SchemaPropertyUtil.getValueSchemaBean(schemaBean.getProperty());
                    if (!(i >= valueSchemaBean.getMin() && i <= valueSchemaBean.getMax())) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaPropertyUtil.getBitmapSchemaBean(schemaBean.getProperty());
                    int i = (int) value;
                    if (i < 0 || i >= (1 << bitmapSchemaBean.getMaxlen())) {
                        return false;
                    }
                }
            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                String hex = (String) value;
                if (!HexUtil.checkHexString(hex) || hex.length() % 2 == 1) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty((String) value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 解析raw字段，将其转成hex字段
     */
    public static void decodeRaw(String deviceId, String productKey, Map<String, Object> dps) {
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(deviceId, productKey);
        // A null schema is handled by the overload, which then leaves dps unchanged.
        decodeRaw(dps, schemaMap);
    }

    /**
     * 编码raw字段，将其转成base64
     */
    public static String encodeRaw(final String deviceId, final String productKey, String originData, Map<String, Object> dps) {
        // Set once any key maps to a RAW schema entry, even if its conversion then fails.
        boolean hasRaw = false;
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(deviceId, productKey);
        if (schemaMap == null) {
            return originData;
        }
        Set<String> keys = dps.keySet();
        for (String property : keys) {
            SchemaBean schemaBean = schemaMap.get(property);
            if (schemaBean == null) {
                continue;
            }
            if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                hasRaw = true;
                try {
                    // Reads the hex text, turns it into bytes, Base64-encodes them and stores the
                    // result under the same key.
                    String base64 = (String) dps.get(property);
                    // put replaces the value of a key that is already present, which changes no
                    // structure, so the keySet loop carries on.
                    dps.put(property, new String(Base64.encodeBase64(HexUtil.hexStringToBytes(base64))));
                } catch (Exception e) {
                    // A failed conversion is only printed; that entry keeps its value and the loop
                    // continues.
                    e.printStackTrace();
                }
            }
        }
        if (hasRaw) {
            // dps now holds the Base64 values, so it is serialized with fastjson to replace the
            // original payload.
            return JSON.toJSONString(dps);
        }
        return originData;
    }

    /**
     * 解析raw字段，将其转成hex字段
     */
    public static void decodeRaw(Map<String, Object> dps, Map<String, SchemaBean> schemaMap) {
        if (schemaMap == null) {
            return;
        }
        Set<Map.Entry<String, Object>> entrys = dps.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            if (schemaBean == null) {
                continue;
            }
            if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                try {
                    String base64 = (String) entry.getValue();
                    // Reverses encodeRaw: the Base64 text is decoded to bytes and written back as
                    // hex through entry.setValue, which keeps the iteration valid.
                    entry.setValue(HexUtil.bytesToHexString(Base64.decodeBase64(base64.getBytes())));
                } catch (Exception e) {
                    // On failure the entry keeps its Base64 value.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 编码raw字段，将其转成base64
     */
    public static String encodeRaw(final String productKey, String originData, LinkedHashMap<String, Object> dps) {
        // Uses the product key for both the device id and the product key.
        return encodeRaw(productKey, productKey, originData, dps);
    }
}
