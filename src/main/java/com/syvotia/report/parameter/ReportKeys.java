/*
 * Fixed key names under which ReportBean stores its common report parameters. Each is a plain
 * string constant, and all of them start with "m_".
 */
package com.syvotia.report.parameter;

public interface ReportKeys {
    String MAC = "m_mac";// mac地址
    String M1 = "m_m1";
    String OAID = "m_oaid";//oaid
    String BRAND = "m_brand";// 设备品牌
    String SOLUTION = "m_solution";
    String MODEL = "m_model";
    String SCREEN = "m_screen";// 分辨率
    String CHANNEL = "m_channel";
    String PUT_CH = "m_putCh";
    String LANG = "m_lang";//语言
    String MCC = "m_mcc";
    String PKG = "m_pkg";
    String VCODE = "m_vcode";
    String VNAME = "m_vname";
    String APP_ID = "m_appid";
    String CITY = "m_city";//定位城市
    String OS_ID = "m_osid";

    String NEW_USER = "m_newuser";
}
