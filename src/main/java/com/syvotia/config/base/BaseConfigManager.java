/*
 * Holds the process-wide base config parsed from a JSON element and keeps its ad list in a
 * key-value store so the list survives restarts. setBaseConfig parses the bean and, when it has at
 * least one ad, replaces the in-memory ad list and writes it as JSON under "main_ad_config".
 * restoreAdConfigs reads that entry back through parseAdConfigs. getAdConfig searches whichever
 * list was set last. All state sits in static fields, so every caller shares one copy.
 */
package com.syvotia.config.base;

import android.text.TextUtils;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.BLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BaseConfigManager {

  private static final String TAG = "BaseModuleManager";

  private static BaseConfigBean baseConfigBean;

  private static List<AdConfig> adConfigs;

  //开屏广告ID
  public static final String OPEN_APP_AD_POSITION_ID = "0_openapp_adv_401";

  //插屏广告ID
  public static final String INSERT_AD_POSITION_ID_201 = "0_insert_adv_201";

  //插屏广告ID
  public static final String INSERT_AD_POSITION_ID_202 = "0_insert_adv_202";

  public static void setBaseConfig(JsonElement configData) {
    // Gson returns null for a null or JSON-null element, which the check below turns into an early
    // return that keeps the previous ad list.
    baseConfigBean = new GsonBuilder().create().fromJson(configData, BaseConfigBean.class);
    BLog.d(TAG, "setBaseConfigBean = " + baseConfigBean + ",configData=" + configData);
    if (baseConfigBean == null) {
      return;
    }
    List<AdConfig> tempAdList = baseConfigBean.getAdConfigs();
    JsonArray arr = new JsonArray();
    for (AdConfig ad : tempAdList) {
      arr.add(new GsonBuilder().create().toJson(ad));
    }
    // An empty ad list leaves both the in-memory list and the stored JSON untouched, so a config
    // without ads does not erase the cached ones.
    if (tempAdList.size() > 0) {
      adConfigs = tempAdList;
      Gson gson = new Gson();
      String result = gson.toJson(tempAdList);
      KeyValueStore.getInstance().getStore().encode("main_ad_config", result);
    }
  }

  public static void restoreAdConfigs() {
    String json = KeyValueStore.getInstance().getStore().decodeString("main_ad_config");
    BLog.d(TAG, "init = " + json);
    parseAdConfigs(json);
  }

  /**
   * Null or empty input and an empty array keep the current list; malformed JSON throws from Gson
   * to the caller of restoreAdConfigs.
   */
  private static void parseAdConfigs(String jsonString) {
    List<AdConfig> tempAdList = new GsonBuilder().create()
        .fromJson(jsonString, new TypeToken<List<AdConfig>>() {
        }.getType());
    if (tempAdList == null) {
      return;
    }
    for (AdConfig adConfig : tempAdList) {
      BLog.d(TAG,
          "position = " + adConfig.getModulePosId() + ", adId = " + adConfig.getAdvPositionId());
    }
    if (tempAdList.size() > 0) {
      adConfigs = tempAdList;
    }
  }

  public static BaseConfigBean getBaseConfig() {
    return baseConfigBean;
  }

  /**
   * Linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
   * null id matches an ad whose position is null. Returns null before any list is set or restored.
   */
  public static AdConfig getAdConfig(String modulePosId) {
    if (adConfigs != null) {
      for (AdConfig adConfig : adConfigs) {
        if (TextUtils.equals(modulePosId, adConfig.getModulePosId())) {
          return adConfig;
        }
      }
    }
    return null;
  }

}
