/*
 * Central constants for the config layer: the app key, the config type, task type ids, module ids
 * with their names and BuildConfig class names, and error codes. A static block fills a
 * module-name array indexed by ModuleId and a map from module id to BuildConfig class name that
 * covers only some modules. getModuleName and getBuildConfigClass read these two tables. When a
 * module is added, both tables must be updated to match ModuleId.
 */
package com.syvotia.config.constant;

import com.syvotia.common.utils.AppSpec;

import java.util.HashMap;

/**
 * 配置中心全局数据 主要包括APP_KEY, CONFIG_TYPE，以及模块和错误码定义
 *
 */

public class ConfigData {

  /**
   * Read once when the class initializes, so a key that AppSpec returns later is not seen here.
   */
  public static final String APP_KEY = AppSpec.getAppKey();

  public static final String CONFIG_TYPE = "5";

  /**
   * Annotation interface used only as a holder of int constants that identify task kinds.
   */
  public @interface TaskTypeId {

    /**
     * 收看视频时长
     */
    int VIDEO_VIEWING_TIME = 1;

    /**
     * 资讯信息流阅读时长
     */
    int NEWS_READING_TIME = 2;

    /**
     * 提现
     */
    int WITHDRAWAL_TIMES = 3;

    /**
     * 刮刮卡
     */
    int SCRAPING_TIMES = 4;

    /**
     * 首日激活应用
     */
    int DAY_ACTIVATION = 5;

    /**
     * 激活进入应用第二天
     */
    int DAY_AFTER_ACTIVATION = 6;

    /**
     * 看福利视频
     */
    int VIEWING_WELFARE_VIDEO_TIMES = 7;

    /**
     * 连续签到
     */
    int CONTINUOUS_SIGN_DAYS = 8;

    int WEATHER_DRAW_GLOD_TIMES = 9;


  }

  /**
   * Indexed by ModuleId value; slot 15 stays null because the highest id is 14.
   */
  private static String[] MODULE_NAMES = null;
  private static HashMap<Integer, String> MODULE_BUILD_CONFIGS = null;

  static {
    // Size 16 covers ids 0 to MAX_MODULE_ID (14) with one spare slot; an id of 16 or more would
    // not fit.
    MODULE_NAMES = new String[16];
    MODULE_NAMES[ModuleId.MAIN] = ModuleName.MAIN;
    MODULE_NAMES[ModuleId.ACCOUNT] = ModuleName.ACCOUNT;
    MODULE_NAMES[ModuleId.SIGN] = ModuleName.SIGN;
    MODULE_NAMES[ModuleId.TASK] = ModuleName.TASK;
    MODULE_NAMES[ModuleId.SCRATCH] = ModuleName.SCRATCH;
    MODULE_NAMES[ModuleId.WITHDRAWAL] = ModuleName.WITHDRAWAL;
    MODULE_NAMES[ModuleId.VIDEO] = ModuleName.VIDEO;
    MODULE_NAMES[ModuleId.IMAGE_TEXT] = ModuleName.IMAGE_TEXT;
    MODULE_NAMES[ModuleId.WEATHER] = ModuleName.WEATHER;
    MODULE_NAMES[ModuleId.SEARCH] = ModuleName.SEARCH;
    MODULE_NAMES[ModuleId.GAME] = ModuleName.GAME;
    MODULE_NAMES[ModuleId.NOVEL] = ModuleName.NOVEL;
    MODULE_NAMES[ModuleId.CALLSHOW] = ModuleName.CALLSHOW;
    MODULE_NAMES[ModuleId.WIFI] = ModuleName.WIFI;
    MODULE_NAMES[ModuleId.EVCHARGE] = ModuleName.EVCHARGE;

    // Only ten modules get an entry; ACCOUNT, SIGN, WITHDRAWAL, WEATHER and EVCHARGE have none.
    MODULE_BUILD_CONFIGS = new HashMap<>();
    MODULE_BUILD_CONFIGS.put(ModuleId.MAIN, ModuleBuildConfig.MAIN);
    MODULE_BUILD_CONFIGS.put(ModuleId.TASK, ModuleBuildConfig.TASK);
    MODULE_BUILD_CONFIGS.put(ModuleId.SCRATCH, ModuleBuildConfig.SCRATCH);
    MODULE_BUILD_CONFIGS.put(ModuleId.VIDEO, ModuleBuildConfig.VIDEO);
    MODULE_BUILD_CONFIGS.put(ModuleId.IMAGE_TEXT, ModuleBuildConfig.IMAGE_TEXT);
    MODULE_BUILD_CONFIGS.put(ModuleId.CALLSHOW, ModuleBuildConfig.CALLSHOW);
    MODULE_BUILD_CONFIGS.put(ModuleId.SEARCH, ModuleBuildConfig.SEARCH);
    MODULE_BUILD_CONFIGS.put(ModuleId.GAME, ModuleBuildConfig.GAME);
    MODULE_BUILD_CONFIGS.put(ModuleId.NOVEL, ModuleBuildConfig.NOVEL);
    MODULE_BUILD_CONFIGS.put(ModuleId.WIFI, ModuleBuildConfig.WIFI);

  }

  public @interface ModuleBuildConfig {

    String MAIN = "com.syvotia.main.BuildConfig";
    String TASK = "com.syvotia.welfare.BuildConfig";
    String SCRATCH = "com.syvotia.scratch.BuildConfig";
    String VIDEO = "com.syvotia.videofeed.BuildConfig";
    String IMAGE_TEXT = "com.dalrira.news.BuildConfig";
    String CALLSHOW = "com.syvotia.module.callshow.BuildConfig";
    String SEARCH = "com.syvotia.module.search.BuildConfig";
    String GAME = "com.syvotia.game.BuildConfig";
    String NOVEL = "com.syvotia.novel.BuildConfig";
    String WIFI = "com.syvotia.wifi.BuildConfig";
  }

  /**
   * Returns null for a module without an entry. For example, ModuleId.WEATHER (8) yields null.
   */
  public static String getBuildConfigClass(int moduleId) {
    return MODULE_BUILD_CONFIGS.get(moduleId);
  }

  public @interface ModuleId {

    int MAIN = 0;
    int ACCOUNT = 1;
    int SIGN = 2;
    int TASK = 3;
    int SCRATCH = 4;
    int WITHDRAWAL = 5;
    int VIDEO = 6;
    int IMAGE_TEXT = 7;
    int WEATHER = 8;
    int SEARCH = 9;
    int GAME = 10;
    int NOVEL = 11;
    int CALLSHOW = 12;
    int WIFI = 13;
    int EVCHARGE = 14;
    /**
     * Alias for the highest id, 14; it must move when a module is appended.
     */
    int MAX_MODULE_ID = EVCHARGE;
  }

  /**
   * No range check: a negative id, or one of 16 or more, throws ArrayIndexOutOfBoundsException,
   * and 15 returns null.
   */
  public static String getModuleName(@ModuleId int moduleId) {
    return MODULE_NAMES[moduleId];
  }

  public @interface ModuleName {

    String MAIN = "main";
    String ACCOUNT = "account";
    String SIGN = "sign";
    String TASK = "task";
    String SCRATCH = "scratch";
    String WITHDRAWAL = "withdrawal";
    String VIDEO = "videofeed";
    String IMAGE_TEXT = "news";
    String WEATHER = "weather";
    String SEARCH = "search";
    String GAME = "game";
    String NOVEL = "novel";
    String CALLSHOW = "callshow";
    String WIFI = "wifi";
    String EVCHARGE = "evcharge";
  }

  /**
   * Of these codes, ExceptionHandler acts only on TIME_DIFF and TOKEN_TIMEOUT.
   */
  public @interface ErrorCode {

    int SUCCESS = 0;
    int UNKNOWN = 13;
    int TIME_DIFF = 16;

    /**
     * login token超时
     */
    int TOKEN_TIMEOUT = 110006;
  }
}
