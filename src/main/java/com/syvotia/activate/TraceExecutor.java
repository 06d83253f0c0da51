/*
 * Sends a one-time activation report and a once-per-day retention report to a tracking server.
 * Each public method checks connectivity on the caller's thread. On an RxJava io thread it then
 * reads the sent flag from TraceSetting, runs RequestParameterHelper.initOAID when a send is due
 * and builds the parameter map. It posts the map as JSON through a RequestApi from getReqApi and
 * records success in TraceSetting. Only a response whose code is 0 updates the flag, so any
 * failure leaves the report due on the next call.
 */
package com.syvotia.activate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.http.utils.NetworkUtil;
import com.google.gson.Gson;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 追踪器
 */
@Keep
public class TraceExecutor {

    public static final String TAG = "TraceExecutor";

    //正式环境
    public static final String BASE_URL = "https://report.tracking.example/app/";
    //测试环境
    public static final String TEST_BASE_URL = "https://testreport.tracking.example/app/";

    //获取请求接口
    private static RequestApi getReqApi() {
        // A new client and Retrofit instance are built on each call; with LOG_SWITCH on, the
        // rebuilt client logs full request and response bodies through BLog.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        //如果日志开关开启则添加日志拦截器
        if (BLog.LOG_SWITCH) {
            okHttpClient = okHttpClient.newBuilder().addInterceptor(
                    new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            BLog.d(TAG, message);
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .build();
        }
        // Retrofit resolves the relative paths activate and retention against this base and
        // rejects a base URL without a trailing slash, so both constants end in one.
        String baseUrl = BASE_URL;
        if (CommonUtils.requestTestServer()) {
            baseUrl = TEST_BASE_URL;
        }
        // The Gson converter parses the response body into Result; requests are run synchronously
        // with execute() on the current thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callFactory(okHttpClient)
                .build();
        return retrofit.create(RequestApi.class);
    }

    /**
     * Does nothing without network. The flag check, OAID fetch and upload all run on one io
     * thread, because the subscriber has no observeOn and runs where the value is emitted.
     */
    @SuppressLint("CheckResult")
    public static void report(final Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            BLog.e(TAG, "report is not connected to network");
            return;
        }
        //是否已经上报过了
        final TraceSetting traceSetting = new TraceSetting(context);
        BLog.e(TAG, "report");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                boolean isReported = traceSetting.isReported();
                BLog.d(TAG, "Report done ?" + isReported);
                //获取参数
                if (!isReported) {
                    // initOAID blocks until the OAID callback fires, so getParameters in the
                    // subscriber finds the stored value.
                    RequestParameterHelper.initOAID(context);
                }
                e.onNext(isReported);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isReported) {
                if (isReported) {
                    return;
                }
                // Any exception from building, sending or parsing is logged and swallowed, leaving
                // isReported false so the next report call tries again.
                try {
                    Map<String, Object> parameters = RequestParameterHelper.getParameters(context);
                    String body = new Gson().toJson(parameters);
                    BLog.e(TAG, "body: " + body);
                    RequestApi reqApi = getReqApi();
                    Result requestResult = reqApi
                            .report(RequestBody.create(MediaType.parse("application/json"), body))
                            .execute()
                            .body();

                    BLog.e(TAG, "requestResult: " + requestResult);
                    // A null body, as Retrofit returns for a non-2xx response, or a code other
                    // than 0 leaves the flag unset.
                    if (requestResult != null) {
                        //请求成功
                        if (requestResult.getCode() == 0) {
                            traceSetting.saveReported();
                        }
                    }
                } catch (Exception e) {
                    BLog.e(TAG, Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            // Supplying an error consumer keeps stream errors from reaching RxJava's global
            // handler as OnErrorNotImplementedException.
            @Override
            public void accept(Throwable throwable) {
            }
        });

    }

    /**
     * Same flow as report, but for retention. A send is due when TraceSetting.isReportedToday() is
     * false, the payload comes from getRetentionParameters, and success stores the current time.
     * On the very first call isReportedToday records now and returns true, so nothing is sent
     * until a later day.
     */
    @SuppressLint("CheckResult")
    public static void reportDaily(final Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            BLog.e(TAG, "reportDaily is not connected to network");
            return;
        }
        //是否已经上报过了
        final TraceSetting traceSetting = new TraceSetting(context);
        BLog.e(TAG, "retention");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                boolean isReported = traceSetting.isReportedToday();
                BLog.d(TAG, "retention done ?" + isReported);
                //获取参数
                if (!isReported) {
                    RequestParameterHelper.initOAID(context);
                }
                e.onNext(isReported);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isReported) {
                if (isReported) {
                    return;
                }
                try {
                    Map<String, Object> parameters = RequestParameterHelper.getRetentionParameters(context);
                    String body = new Gson().toJson(parameters);
                    BLog.e(TAG, "retention body: " + body);
                    RequestApi reqApi = getReqApi();
                    Result requestResult = reqApi
                            .reportDaily(RequestBody.create(MediaType.parse("application/json"), body))
                            .execute()
                            .body();

                    BLog.e(TAG, "retention requestResult: " + requestResult);
                    if (requestResult != null) {
                        //请求成功
                        if (requestResult.getCode() == 0) {
                            // Stores the send time, so later calls today see a timestamp at or
                            // after midnight and skip.
                            traceSetting.saveLastReportedToday();
                        }
                    }
                } catch (Exception e) {
                    BLog.e(TAG, Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

}
