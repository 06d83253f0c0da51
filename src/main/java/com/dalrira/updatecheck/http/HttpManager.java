/*
 * Asks an update service whether a newer build of the host app exists and turns the JSON reply
 * into a DownloadInfo. getUpdateInfo builds a request body from app, device and network fields and
 * posts it when connected. It parses the reply, stores a successful one in UpdateCheckCache under
 * "uif", and then either schedules the next regular check or sets a retry alarm plus a
 * connectivity receiver. getCachedUpdateInfo re-parses the stored reply without network access.
 * queryUpdateFlag separately polls a status endpoint for one task id.
 */
package com.dalrira.updatecheck.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.DownloadDirCleaner;
import com.dalrira.updatecheck.util.LocationUtil;
import com.dalrira.updatecheck.util.Logger;
import com.dalrira.updatecheck.util.ReceiverController;
import com.dalrira.updatecheck.util.SystemDataUtil;
import com.dalrira.updatecheck.util.UpdateCheckCache;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager
{
	private static final String LOG_TAG = "HttpManager";
	/**
	 * Relative endpoint paths handed to HttpUtil.postJson: the update check uses the first,
	 * queryUpdateFlag the second.
	 */
	private static final String CHECK_UPDATE_URL = "mauapi/qv";
	private static final String STATUS_QUERY_URL = "mauapi/qs";

	/**
	 * Null channel, usi and oaid are sent as empty strings, so those keys always appear in the
	 * body. Any JSONException propagates to getUpdateInfo, which catches it before a request is
	 * made.
	 */
	private JSONObject buildParams(Context ctx, String oaid, String appId, String appKey, String channelLabel, String usi, int versionCode, String versionName, String signatures) throws JSONException
	{
		JSONObject jParams = new JSONObject();

		jParams.put("appid", appId);
		jParams.put("appkey", appKey);
		jParams.put("pn", ctx.getPackageName());
		jParams.put("sig", signatures);
		jParams.put("vc", versionCode);
		jParams.put("vn", versionName);
		jParams.put("ch", (channelLabel == null) ? "" : channelLabel);
		jParams.put("usi", (usi == null) ? "" : usi);
		jParams.put("m1", SystemDataUtil.getDeviceId(ctx));
		jParams.put("sn", getSerial());
		jParams.put("oaid", (oaid == null) ? "" : oaid);
		jParams.put("sv", Build.VERSION.SDK_INT);
		jParams.put("uv", 4);
		jParams.put("nw", CommonUtil.getNetworkGeneration(ctx));
		jParams.put("lc", new LocationUtil(ctx).getCurrentCity());
		jParams.put("run", getRunMode());

		return jParams;
	}

	/**
	 * Returns null when nothing is stored under "uif" or parsing throws. Otherwise it returns
	 * whatever parseUpdateInfo yields, side effects on the cache included.
	 */
	public DownloadInfo getCachedUpdateInfo(Context ctx)
	{
		try
		{
			UpdateCheckCache cache = UpdateCheckCache.getInstance();

			String cache_json = cache.getString("uif");
			if (!TextUtils.isEmpty(cache_json))
			{
				return parseUpdateInfo(ctx, cache_json);
			}
		}
		catch (Exception e)
		{
			Logger.logException(LOG_TAG, e);
		}

		return null;
	}

	/**
	 * Returns null when offline, when the reply is empty, or when building the request throws. The
	 * scheduling step at the end runs in every case.
	 */
	public DownloadInfo getUpdateInfo(Context ctx, String oaid, String appId, String appKey, String channelLabel, String usi, int versionCode, String versionName, String sign)
	{
		DownloadInfo updateInfo = null;
		try
		{
			JSONObject params = buildParams(ctx, oaid, appId, appKey, channelLabel, usi, versionCode, versionName, sign);
			Logger.logDebug(LOG_TAG, "getUpdateInfo params=" + params.toString());

			HttpUtil httpUtil = new HttpUtil(ctx);

			// When offline no request is sent, updateInfo stays null, and the retry branch below
			// is taken.
			if (CommonUtil.isNetworkConnected(ctx))
			{
				String json = httpUtil.postJson(CHECK_UPDATE_URL, params);

				if (!TextUtils.isEmpty(json))
				{
					updateInfo = parseUpdateInfo(ctx, json);
					cacheUpdateInfo(updateInfo, json);
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException(LOG_TAG, e);
		}

		// Only null or -1 (a reply with no "code") count as failed here. Parse errors 1001 and
		// 1002 and any server error code take the regular scheduling path instead.
		if (updateInfo == null || updateInfo.getCode() == -1)
		{
			long nextRequestTime = UpdateCheckCache.getInstance().nextRequestTime();
			ReceiverController.getInstance().setRequestAlarm(ctx, nextRequestTime);
			ReceiverController.getInstance().registerConnectivityReceiver(ctx);
		}
		else
		{
			ReceiverController.getInstance().scheduleNextRequest(ctx);
		}

		return updateInfo;
	}

	private String getSerial()
	{
		String strSerial = Build.SERIAL;

		// A missing serial, or the literal "null" or "unknown" in any case, is normalised to an
		// empty string.
		if (strSerial == null || strSerial.equalsIgnoreCase("null") || strSerial.equalsIgnoreCase("unknown"))
		{
			strSerial = "";
		}

		return strSerial;
	}

	private int getRunMode()
	{
		// "test" in any letter case yields 1. Anything else, including the empty default, yields
		// 2.
		String run_type = SystemDataUtil.getSystemProperty("debug.appupcheck.runmode.type", "");

		if (run_type.equalsIgnoreCase("test"))
		{
			return 1;
		}

		return 2;
	}

	/**
	 * Never returns null. A reply with no "code" gives -1, a thrown exception gives 1001, and data
	 * that fails isValid gives 1002.
	 */
	public DownloadInfo parseUpdateInfo(Context ctx, String data)
	{
		DownloadInfo downloadInfo;

		try
		{
			JSONObject json = new JSONObject(data);

			if (json.isNull("code"))
			{
				downloadInfo = new DownloadInfo();
				downloadInfo.setCode(-1);

				return downloadInfo;
			}

			int code = json.getInt("code");

			downloadInfo = new DownloadInfo();
			downloadInfo.setCode(code);

			JSONObject jInfo = json.isNull("data") ? null : json.getJSONObject("data");

			// The request interval is saved before the code is checked, so error replies can still
			// change how often checks run.
			if (jInfo != null && !jInfo.isNull("rqi"))
			{
				downloadInfo.setRequestInterval(jInfo.getInt("rqi"));
				UpdateCheckCache.getInstance().saveRequestInterval(downloadInfo);
			}

			if (code != 0)
			{
				// These two codes drop the stored reply, so getCachedUpdateInfo returns null
				// afterwards.
				if (code == 120001 || code == 120002)
				{
					UpdateCheckCache.getInstance().remove("uif");
				}

				return downloadInfo;
			}

			// From here the code is 0. Each field is optional and keeps DownloadInfo's default
			// when it is absent or null.
			if (!jInfo.isNull("id"))
			{
				downloadInfo.setTaskId(jInfo.getLong("id"));
			}

			if (!jInfo.isNull("pn"))
			{
				downloadInfo.setPackageName(jInfo.getString("pn"));
			}

			if (!jInfo.isNull("sig"))
			{
				downloadInfo.setSignatures(jInfo.getString("sig"));
			}

			if (!jInfo.isNull("du"))
			{
				downloadInfo.setDownloadUrl(jInfo.getString("du"));
			}

			if (!jInfo.isNull("fm"))
			{
				downloadInfo.setFileMD5(jInfo.getString("fm"));
				// "id" is read earlier, so a task id of 42 and an MD5 of "ab12" give the file name
				// "42-ab12".
				String fileName = downloadInfo.getTaskId() + "-" + downloadInfo.getFileMD5();
				downloadInfo.setFilePath(DownloadDirCleaner.getFilePath(ctx, fileName));
			}

			if (!jInfo.isNull("nw"))
			{
				downloadInfo.setNetwork(jInfo.getInt("nw"));
			}

			if (!jInfo.isNull("vn"))
			{
				downloadInfo.setVersionName(jInfo.getString("vn"));
			}

			if (!jInfo.isNull("vc"))
			{
				downloadInfo.setVersionCode(jInfo.getInt("vc"));
			}

			if (!jInfo.isNull("an"))
			{
				downloadInfo.setAppName(jInfo.getString("an"));
			}

			if (!jInfo.isNull("um"))
			{
				downloadInfo.setForceUpdate(jInfo.getInt("um"));
			}

			if (!jInfo.isNull("fs"))
			{
				downloadInfo.setFileSize(jInfo.getLong("fs"));
			}

			if (!jInfo.isNull("ptt"))
			{
				downloadInfo.setTitle(jInfo.getString("ptt"));
			}

			if (!jInfo.isNull("uc"))
			{
				downloadInfo.setUpdateContent(jInfo.getString("uc"));
			}

			if (!jInfo.isNull("pt"))
			{
				downloadInfo.setWindowStyle(jInfo.getInt("pt"));
			}

			if (!jInfo.isNull("pst"))
			{
				downloadInfo.setPosters(jInfo.getString("pst"));
			}

			if (!jInfo.isNull("do"))
			{
				downloadInfo.setSingleType(jInfo.getInt("do"));
			}

			if (!jInfo.isNull("ddl"))
			{
				downloadInfo.setPrepareDelayTime(jInfo.getInt("ddl"));
			}

			if (!jInfo.isNull("ptts"))
			{
				downloadInfo.setPopupTotalTimes(jInfo.getInt("ptts"));
			}

			if (!jInfo.isNull("pi"))
			{
				downloadInfo.setPopupInterval(jInfo.getInt("pi"));
			}

			// The fallback is a fresh object, so every parsed field is discarded. The interval
			// saved at the rqi step stays in the cache.
			if (!downloadInfo.isValid())
			{
				Logger.logDebug(LOG_TAG, "服务器数据非空字段为空值 跳过");
				downloadInfo = new DownloadInfo();
				downloadInfo.setCode(1002);
			}
		}
		catch (Exception e)
		{
			// A malformed body, a wrongly typed field, or a code-0 reply without a "data" object
			// all end here.
			Logger.logException(LOG_TAG, e);

			downloadInfo = new DownloadInfo();
			downloadInfo.setCode(1001);
		}

		return downloadInfo;
	}

	/**
	 * Writes only when the raw reply differs from the stored one, so an identical repeat leaves
	 * the "puts" and "npt" entries untouched. A changed reply stores its popup total and interval
	 * and clears those two entries.
	 */
	private void cacheUpdateInfo(DownloadInfo requestInfo, String data)
	{
		if (requestInfo == null || requestInfo.getCode() != 0)
		{
			return;
		}

		String cache_info = UpdateCheckCache.getInstance().getString("uif");
		if (!data.equals(cache_info))
		{
			UpdateCheckCache.getInstance().put("uif", data);
			UpdateCheckCache.getInstance().put("putts", requestInfo.getPopupTotalTimes());
			UpdateCheckCache.getInstance().put("pui", requestInfo.getPopupInterval());
			UpdateCheckCache.getInstance().remove("puts");
			UpdateCheckCache.getInstance().remove("npt");
		}
	}

	/**
	 * Returns "true" or "false" on the first reply with code 0. It returns null if the network
	 * drops, all attempts fail, a reply is not JSON, or the sleep is interrupted.
	 */
	public static String queryUpdateFlag(Context ctx, long taskId)
	{
		try
		{
			JSONObject params = new JSONObject();
			params.put("id", taskId);

			HttpUtil httpUtil = new HttpUtil(ctx);

			// up to three attempts, five seconds apart, while the network is up
			int remainTimes = 3;
			while (remainTimes > 0 && CommonUtil.isNetworkConnected(ctx))
			{
				String json = httpUtil.postJson(STATUS_QUERY_URL, params);

				if (json != null)
				{
					JSONObject object = new JSONObject(json);
					if (!object.isNull("code") && object.getInt("code") == 0)
					{
						// A data value of 1 maps to "true" and any other integer to "false". A
						// non-integer value throws, and the method returns null.
						return ((object.getInt("data") == 1) ? "true" : "false");
					}
				}

				// A null reply or a non-zero code uses up one attempt. The sleep follows even the
				// last attempt, so a full failure blocks for at least fifteen seconds.
				remainTimes--;
				Thread.sleep(5000L);
			}
		}
		catch (Exception e)
		{
			Logger.logException(LOG_TAG, e);
		}

		return null;
	}
}
