/*
 * Static helpers: one formats a coin balance as money using an exchange rate, and two send
 * in-process local broadcasts about interaction ads and the video mask.
 */
package com.syvotia.task.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syvotia.task.ads.InteractionAds;

import java.text.DecimalFormat;

public class Utilities {

    private static final String TAG = "Utilities";

    /**
     * For example, 1234 coins at a rate of 100 gives 12.34, formatted as "12.3". A zero rate
     * returns "0" rather than "0.0".
     */
    public static String diamondtoMoney(int coinRemain, int exRate) {
        if (exRate != 0) {
            // The float cast avoids integer division; without it, 1234 / 100 would give 12.
            float money = (float) coinRemain / exRate;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(money);
        } else {
            return "0";
        }
    }


    public static void sendScreenAdBroadCast(Context context, InteractionAds.Type videoAdFrom) {
        Intent intent = new Intent("BROADCAST_ACTION_INTERACTION_ACTION");

        intent.putExtra("video_ad_from", videoAdFrom);
        // LocalBroadcastManager delivers only to receivers registered through it in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVideoMaskBroadCast(Context context, boolean videoMaskStatus) {
        Intent intent = new Intent("BROADCAST_ACTION_VIDEO_MASK_ACTION");

        intent.putExtra("video_mask_status", videoMaskStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
