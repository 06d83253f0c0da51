package com.syvotia.task.model.network;

/**
 * The task server's API.
 */
public class URLConstants {
    private static final String BASE_URL = "https://task.syvotia.example/api/";

    public static final String URL_API_LOGIN = BASE_URL + "login";
    public static final String URL_API_LOGOUT = BASE_URL + "logout";
    public static final String URL_API_SIGN_REPORT = BASE_URL + "sign/report";
    public static final String URL_API_RECEIVE_REPORT = BASE_URL + "task/receive";
    public static final String URL_API_WELFARE_VIDEO = BASE_URL + "task/video";
    public static final String URL_API_SIGN_REMIND_REPORT = BASE_URL + "sign/remind";
    public static final String URL_API_BOX_REPORT = BASE_URL + "box/report";
}
