/*
 * Turns a JSON reply into public fields: a top-level return code and message, then a data value
 * that is either one account object or an array of device entries. Missing or mistyped keys become
 * -1 or an empty string through two helpers. Any other failure is logged, not thrown, so parseJson
 * always returns this with whatever was filled before the error. Fields of the branch not taken
 * keep their prior values.
 */
package com.os.uac.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseInfo {

    private final String TAG = "RespInfo";

    private final String KEY_RTN_CODE = "rtncode";
    private final String KEY_RTN_MSG = "rtnmsg";

    private final String KEY_DATA = "data";

    private final String KEY_ACCOUNT_ID = "accountid";
    private final String KEY_PWD = "pwd";

    private final String KEY_UID = "uid";
    private final String KEY_TOKEN = "token";
    private final String KEY_PHONE = "phone";
    private final String KEY_EXPIRE_IN = "expirein";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_LOGO_URL = "logourl";
    private final String KEY_WEIXIN = "weixin";
    private final String KEY_QQ = "qq";
    private final String KEY_WB = "wb";
    private final String KEY_ACC_TYPE = "acctype";
    private final String KEY_HAS_PWD = "haspwd";

    /**
     * Remains 0, equal to CODE_OK, until parseJson runs; parseJson stores -1 when rtncode is
     * absent.
     */
    public int   rtnCode;
    public String rtnMsg;
    public String accountId;
    public String pwd;
    public String nickname;
    public String uid;
    public String token;
    public String logoUrl;
    public String phone;
    public long   expireIn;
    public String weixin;
    public String weibo;
    public String qq;
    /**
     * Start at -1, the same value parseJson stores when acctype or haspwd is missing, so the two
     * cases cannot be told apart.
     */
    public int accountType = -1;
    public int hasPwd = -1;

    /**
     * Null until an array data value is parsed; an empty array yields an empty list.
     */
    public List<DeviceInfo> deviceInfos = null;

    private final String KEY_MODEL = "model";
    private final String KEY_TIME = "time";
    private final String KEY_M1 = "m1";
    private final String KEY_OS_NAME = "osname";

    public static final int CODE_OK = 0;
    public static final int CODE_TOKEN_INVALID = 20;
    public static final int CODE_ACCOUNT_LOCKED = 27;

    public ResponseInfo setResult(int code, String msg) {
        rtnCode = code;
        rtnMsg = msg;
        return this;
    }

    /**
     * Any failure, including a missing key or a non-numeric value, is swallowed and gives -1; a
     * number like 5.9 comes back as 5.
     */
    private long getLongOrDefault(JSONObject jsonObject, String key) {
        long num = -1l;
        try {
            num = jsonObject.getLong(key);
        } catch (Throwable t) {
        }
        return num;
    }

    /**
     * Gives an empty string when the key is absent, so callers never see null from it.
     */
    private String getStringOrEmpty(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (Throwable t) {
        }
        return value;
    }

    public ResponseInfo parseJson(String content) {
        try {
            JSONObject objRtn = new JSONObject(content);
            rtnCode = (int) getLongOrDefault(objRtn, KEY_RTN_CODE);
            rtnMsg = getStringOrEmpty(objRtn, KEY_RTN_MSG);
            // Reading data as a string turns an object or array back into text, which the
            // tokenizer below parses again; a missing data key ends parsing with only code and
            // message set.
            String data = getStringOrEmpty(objRtn, KEY_DATA);
            if (TextUtils.isEmpty(data)) {
                return this;
            }
            // "data" holds either the account object or a list of devices
            JSONTokener jsonParser = new JSONTokener(data);
            // The first token decides the branch: an object fills the account fields, an array
            // fills deviceInfos, and any other value touches neither.
            Object object = jsonParser.nextValue();
            if (object instanceof JSONObject) {
                try {
                    JSONObject objData = (JSONObject) object;
                    accountId = getStringOrEmpty(objData, KEY_ACCOUNT_ID);
                    pwd = getStringOrEmpty(objData, KEY_PWD);
                    nickname = getStringOrEmpty(objData, KEY_NICKNAME);
                    uid = getStringOrEmpty(objData, KEY_UID);
                    token = getStringOrEmpty(objData, KEY_TOKEN);
                    logoUrl = getStringOrEmpty(objData, KEY_LOGO_URL);
                    phone = getStringOrEmpty(objData, KEY_PHONE);
                    expireIn = getLongOrDefault(objData, KEY_EXPIRE_IN);
                    accountType = (int) getLongOrDefault(objData, KEY_ACC_TYPE);
                    hasPwd = (int) getLongOrDefault(objData, KEY_HAS_PWD);
                    weixin = getStringOrEmpty(objData,KEY_WEIXIN);
                    weibo = getStringOrEmpty(objData,KEY_WB);
                    qq = getStringOrEmpty(objData,KEY_QQ);
                } catch (Throwable objPostExp){
                    Log.e(TAG, "[parseJson][parseJsonObj][Throwable]"+objPostExp);
                }
            } else if (object instanceof JSONArray) {
                try {
                    // Created before the loop, so if element 3 fails to read, elements 0 to 2 stay
                    // in the list and the rest are skipped.
                    deviceInfos = new ArrayList<>();
                    JSONArray jsonArray = (JSONArray) object;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int length = jsonArray.length();
                        for (int index = 0; index < length; index++) {
                            DeviceInfo device = new DeviceInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            device.model = getStringOrEmpty(jsonObject,KEY_MODEL);
                            device.time = getStringOrEmpty(jsonObject,KEY_TIME);
                            device.m1 = getStringOrEmpty(jsonObject,KEY_M1);
                            device.osName = getStringOrEmpty(jsonObject,KEY_OS_NAME);
                            deviceInfos.add(device);
                        }
                    }
                } catch (Throwable objPostExp){
                    Log.e(TAG, "[parseJson][parseJsonArr][Throwable]"+objPostExp);
                }
            }
        } catch (Throwable objExp) {
            Log.e(TAG, "[parseJson][Throwable]"+objExp);
        }

        return this;
    }
}
