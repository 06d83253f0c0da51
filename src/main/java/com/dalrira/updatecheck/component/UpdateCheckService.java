/*
 * Runs update installation as an IntentService. Its intents are handled one at a time on the
 * service's worker thread. On Android O and later, onCreate registers a notification channel and
 * calls startForeground with a notification that shows a title and download icon. Only an intent
 * whose action is the app's package name plus ".updatecheck.start.installer" leads to
 * installDownloadedApk; any other intent is only logged.
 */
package com.dalrira.updatecheck.component;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.util.Logger;

public class UpdateCheckService extends IntentService {
    public UpdateCheckService() {
        super("UpdateCheckService");
    }

    private void createForegroundNotification() {
        // Below O no channel or foreground notification is created, and the service runs as a
        // normal background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            String channelId = "appupcheckinstall";
            String channelName = "app_install";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Recreating a channel with the same id on every onCreate does not add duplicates.
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setContentTitle(getString(R.string.updatecheck_installing));
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            Notification notification = builder.build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createForegroundNotification();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logDebug("UpdateCheckService", "onHandleIntent");
        // A null intent or any other action does nothing beyond the debug log.
        if(intent != null && (getApplicationContext().getPackageName()+ ".updatecheck.start.installer").equals(intent.getAction()))
        {
            UpdateCheckController.getInstance().installDownloadedApk();
        }
    }
}
