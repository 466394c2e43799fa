/*
 * Static helpers that turn a BusinessResponse's result string into beans, lists, nested lists,
 * maps or a PageList. Each reads the raw JSON through getResult, optionally drills into one named
 * key of a top-level object, then parses with the JSON library into the requested class. Parse
 * failures are caught and written back onto the response as a failure with code EXCEPTION, so
 * callers should check isSuccess after parsing rather than expect an exception; parseObject alone
 * lets exceptions through.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.bean.PageList;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 返回数据解析器
 **/
public class ResponseParser {

    /**
     * 解析返回数组
     *
     * @param response 返回数据
     * @param clazz    解析类
     * @param key      父节点key
     * @param <T>      javabean
     *
     * @return java bean 列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> parseList(BusinessResponse response, Class<T> clazz, String key) {
        // Starts empty so a failed response, blank result or missing key returns an empty list
        // rather than null.
        ArrayList<T> list = new ArrayList<T>();
        if (response.isSuccess()) {
            try {
                String json = getResult(response);
                if (!TextUtils.isEmpty(json)) {
                    // With no key the whole result must be a JSON array; with a key it must be an
                    // object holding the array under that key, e.g. {"list":[...]} with key
                    // "list". An empty object leaves the list empty.
                    if (TextUtils.isEmpty(key)) {
                        list = (ArrayList<T>) JSON.parseArray(json, clazz);
                    } else {
                        JSONObject jo = JSON.parseObject(json);
                        if (jo != null && jo.size() > 0) {
                            JSONArray array = jo.getJSONArray(key);
                            if (array != null) {
                                list = (ArrayList<T>) JSON.parseArray(array.toJSONString(), clazz);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is swallowed and turned into a failed response; the list keeps its
                // value from before the throw, usually empty.
                response.setSuccess(false);
                response.setErrorCode("EXCEPTION");
                response.setErrorMsg("JSON PARSE EXCEPTION");
            }
        }
        return list;
    }

    /**
     * 解析嵌套列表
     *
     * @param response 返回数据
     * @param clazz    解析类
     * @param key      父节点key
     * @param <T>      javabean
     *
     * @return 嵌套的 java bean 列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<ArrayList<T>> parseNestedList(BusinessResponse response, Class<T> clazz, String key) {
        ArrayList<ArrayList<T>> list = new ArrayList<ArrayList<T>>();
        if (response.isSuccess()) {
            try {
                String json = getResult(response);
                if (!TextUtils.isEmpty(json)) {
                    // With a key, the inner array is re-serialized so both paths parse the same
                    // shape; a missing key becomes "[]" and yields an empty outer list.
                    if (!TextUtils.isEmpty(key)) {
                        JSONArray pArray = null;
                        JSONObject jo = JSON.parseObject(json);
                        if (jo != null) {
                            pArray = jo.getJSONArray(key);
                        }
                        if (pArray == null) {
                            pArray = new JSONArray();
                        }
                        json = pArray.toJSONString();
                    }
                    // Each outer element is read as a string and then parsed again as an array of
                    // clazz, e.g. [[a,b],[c]] gives two inner lists of sizes 2 and 1.
                    List<String> tempList = JSON.parseArray(json, String.class);
                    if (tempList != null) {
                        for (String item : tempList) {
                            list.add((ArrayList<T>) JSON.parseArray(item, clazz));
                        }
                    }
                }
            } catch (Exception e) {
                response.setSuccess(false);
                response.setErrorCode("EXCEPTION");
                response.setErrorMsg("JSON PARSE EXCEPTION");
            }
        }
        return list;
    }

    /**
     * 解析返回MAP
     *
     * @param response 返回数据
     * @param clazz    解析类 java bean
     * @param keys     需要获取的节点
     *
     * @return 返回MAP 数据
     */
    @SuppressWarnings("unchecked")
    public static <T> HashMap<String, T> parseMap(BusinessResponse response, Class<T> clazz, String[] keys) {
        // A LinkedHashMap keeps entries in the order the key set is iterated.
        HashMap<String, T> map = new LinkedHashMap<String, T>();
        if (response.isSuccess()) {
            try {
                JSONObject jo = parseObject(response, JSONObject.class);
                if (jo != null) {
                    Set<String> keySet;
                    // Null or empty keys means take every key of the object; otherwise the
                    // requested keys, with duplicates collapsed by the set.
                    if (keys == null || keys.length == 0) {
                        keySet = jo.keySet();
                    } else {
                        HashSet<String> keySetAll = new HashSet<String>(Arrays.asList(keys));
                        keySet = keySetAll;
                    }
                    for (String key : keySet) {
                        // Empty key strings are skipped so they never become map entries.
                        if (!TextUtils.isEmpty(key)) {
                            map.put(key, jo.getObject(key, clazz));
                        }
                    }
                }
            } catch (Exception e) {
                response.setSuccess(false);
                response.setErrorCode("EXCEPTION");
                response.setErrorMsg("JSON PARSE EXCEPTION");
            }
        }
        return map;
    }

    /**
     * 解析分页数据
     *
     * @param response 返回数据
     * @param clazz    解析类 java bean
     * @param key      父节点key
     * @param totalKey 总数key
     * @param <T>      javabean
     *
     * @return PageList pageList
     */
    public static <T> PageList<T> parsePageList(BusinessResponse response, Class<T> clazz, String key, String
            totalKey) {
        PageList<T> pageList = new PageList<T>();
        if (response.isSuccess()) {
            // total stays 0 unless a totalKey is given and read from the object.
            int total = 0;
            List<T> list;
            try {
                String json = getResult(response);
                if (!TextUtils.isEmpty(json)) {
                    list = new ArrayList<T>();
                    if (TextUtils.isEmpty(key)) {
                        list = JSON.parseArray(json, clazz);
                    } else {
                        JSONObject jo = JSON.parseObject(json);
                        if (jo != null && jo.size() > 0) {
                            if (!TextUtils.isEmpty(totalKey))
                                total = jo.getInteger(totalKey);
                            JSONArray array = jo.getJSONArray(key);
                            if (array != null) {
                                list = JSON.parseArray(array.toJSONString(), clazz);
                            }
                        }
                    }
                    // The reported total is never smaller than the items returned: e.g. a total of
                    // 50 with 10 items gives 50, but 5 with 10 items gives 10.
                    int listSize = list.size();
                    pageList.setData(list);
                    // Only a null key counts as unpaged; an empty key parses the whole array but
                    // takes the else branch, where total is still 0 and so becomes the list size.
                    if (key == null) {
                        // 不分页
                        pageList.setTotal(listSize);
                    } else {
                        if (total >= listSize) {
                            pageList.setTotal(total);
                        } else {
                            pageList.setTotal(listSize);
                        }
                    }
                }
            } catch (Exception e) {
                // Total -1 marks a page that could not be produced, both here and when the
                // response itself failed.
                pageList.setData(new ArrayList<T>());
                pageList.setTotal(-1);
                response.setSuccess(false);
                response.setErrorCode("EXCEPTION");
                response.setErrorMsg("JSON PARSE EXCEPTION");
            }
        } else {
            pageList.setData(new ArrayList<T>());
            pageList.setTotal(-1);
        }
        return pageList;
    }

    /**
     * 解析单个javabean
     *
     * @param clazz    解析类 java bean
     * @param response 返回数据
     * @param <T>      data
     *
     * @return data
     */
    public static <T> T parseObject(BusinessResponse response, Class<T> clazz) {
        // Unlike the other parsers this neither checks isSuccess nor catches exceptions, so
        // malformed JSON reaches the caller.
        return JSON.parseObject(getResult(response), clazz);
    }

    /**
     * 获取父节点下的数据
     */
    public static <T> T parseObjectAt(BusinessResponse response, Class<T> clazz, String key) {
        try {
            // Without a key, a String request returns the raw result untouched and any other class
            // parses the whole result; with a key, the result is read as an object and only that
            // key is converted, and a null object gives null.
            if (TextUtils.isEmpty(key)) {
                if (clazz == String.class) {
                    return (T) getResult(response);
                } else {
                    return parseObject(response, clazz);
                }
            } else {
                JSONObject result = parseObject(response, JSONObject.class);
                if (result != null) {
                    return result.getObject(key, clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setSuccess(false);
            response.setErrorCode("EXCEPTION");
            response.setErrorMsg("JSON PARSE EXCEPTION");
        }
        return null;
    }

    /**
     * 获取返回json
     *
     * @param response 返回结果
     *
     * @return 返回json 数据
     */
    public static String getResult(BusinessResponse response) {
        // Single access point for the raw result string used by every parser here.
        return response.getResult();
    }

}
