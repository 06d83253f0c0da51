/*
 * Wraps one multi-process MMKV instance, opened lazily on the first getInstance, and stores maps
 * and objects as JSON strings. putMap writes a map as a one-element JSON array, and getMap reads
 * it back with every value turned into a string.
 */
package com.syvotia.base.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用 mmkv 的进行 key-value 简单存储的通用库
 */
public class KeyValueStore {
    /**
     * Static but set in the private constructor, so it is only non-null after getInstance has run
     * once.
     */
    private static MMKV mmkv;

    private KeyValueStore() {
        mmkv = MMKV.mmkvWithID("bricks_mmkv", MMKV.MULTI_PROCESS_MODE);
    }

    private static class InstanceHolder {
        private static final KeyValueStore instance = new KeyValueStore();
    }

    public static KeyValueStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both getters return the same instance.
     */
    public MMKV getMmkv() {
        return mmkv;
    }

    public MMKV getStore() {
        return mmkv;
    }

    /**
     * 保存 map 到磁盘（这里简单转成 String 保存）
     * @param key key
     * @param map map
     */
    public void putMap(String key, Map<String, Object> map) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject = new JSONObject(gson.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObject);

        mmkv.encode(key, jsonArray.toString());
    }

    /**
     * 返回 map，底层为 String
     * @param key key
     * @return map
     */
    public Map<String, String> getMap(String key) {
        Map<String, String> map = new HashMap<String, String>();
        JSONArray jsonArray;

        // A missing key yields an empty string, which fails to parse, so an empty map is returned.
        // A parse error partway through keeps the entries read so far. Values come back as
        // strings; for example, a stored count 1 is returned as "1".
        String data = mmkv.decodeString(key, "");

        try{
            jsonArray = new JSONArray(data);

            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();

                if(names == null) {
                    continue;
                }
                for(int j=0; j<names.length(); j++){
                    String keyVal = names.getString(j);
                    map.put(keyVal, jsonObject.getString(keyVal));
                }
            }
        }catch(JSONException e){
        }

        return map;
    }

    /**
     * Returns null for a missing or empty entry; malformed JSON surfaces as a Gson exception.
     */
    public <T> T getObject(String key, Class<T> objectClass) {
        String data = mmkv.decodeString(key, null);
        if(!TextUtils.isEmpty(data)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            return gson.fromJson(data, objectClass);
        }
        return null;
    }

    /**
     * A null object is stored as the text null, which getObject parses back to null.
     */
    public void putObject(String key, Object object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String data = gson.toJson(object);
        mmkv.encode(key, data);
    }
}
