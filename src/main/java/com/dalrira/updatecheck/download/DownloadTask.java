/*
 * Downloads one update package to a local file, resuming from the bytes the file already holds,
 * and reports the outcome as an int code. startDownload first asks the server whether the task is
 * still live, then calls downloadFile in a loop, retrying with a five-second pause while the
 * network stays connected. downloadFile sends a Range request from the current file length,
 * appends the body while reporting percent progress, then checks the MD5. paused and stopRequested
 * are checked before each read, so setPaused or setStoppedWithInfo end the copy at the next chunk.
 * Elapsed download seconds accumulate in the cache under "dlct".
 */
package com.dalrira.updatecheck.download;

import android.content.Context;
import android.text.TextUtils;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.listener.ProgressListener;
import com.dalrira.updatecheck.http.HttpManager;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.DownloadDirCleaner;
import com.dalrira.updatecheck.util.Logger;
import com.dalrira.updatecheck.util.SystemDataUtil;
import com.dalrira.updatecheck.util.UpdateCheckCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadTask {
    private static final String TAG = "DownloadTask";

    private Context context;
    /**
     * Besides ending the read loop, this makes isSameTask answer false for every id.
     */
    private boolean stopRequested = false;
    private boolean paused = false;
    private DownloadInfo downloadInfo;
    /**
     * Reset to 3 on each start; with the loop condition >= 0 that allows at most four downloadFile
     * calls, one try plus three retries.
     */
    private int retriesLeft = 3;
    private ProgressListener listener;
    private boolean running = false;
    private boolean wifiOnly;

    public DownloadTask(Context context, DownloadInfo info, boolean wifiOnly, ProgressListener progressListener) {
        this.context = context;
        this.downloadInfo = info;
        this.wifiOnly = wifiOnly;
        this.listener = progressListener;
    }

    private boolean isTaskOnline() {
        String result = HttpManager.queryUpdateFlag(context, downloadInfo.getTaskId());
        if(TextUtils.isEmpty(result)) {
            // An unanswered query says nothing of the task: the download goes on, keeping its file.
            Logger.logDebug(TAG, "check task online fail=" + downloadInfo.getTaskId());
            return true;
        } else if("false".equalsIgnoreCase(result)){
            Logger.logDebug(TAG, "task is offline=" + downloadInfo.getTaskId());
            return false;
        }
        return true;
    }
    /**
     * wifiOnly can only be switched on here: passing false keeps the earlier value. The listener
     * is replaced and the pause cleared, but this does not start a download itself.
     */
    public void updateTask(boolean wifiOnly,ProgressListener progressListener) {
        Logger.logDebug(TAG, "update download info same taskid");
        if(wifiOnly) {
            this.wifiOnly = wifiOnly;
        }
        this.listener = progressListener;
        this.paused = false;
    }

    public boolean isDownloading() {
        return running;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The new record matters after the stop: downloadFile compares its file path with this one to
     * decide whether to keep the partial file.
     */
    public void setStoppedWithInfo(boolean stopped,DownloadInfo downloadInfo) {
        this.stopRequested = stopped;
        this.downloadInfo = downloadInfo;
    }

    public boolean isSameTask(long taskId) {
        if(!stopRequested && null != downloadInfo && downloadInfo.getTaskId() == taskId) {
            return true;
        }
        return false;
    }

    /**
     * An offline task returns 11 before the flags, the retry count or the time counter are
     * touched, and its partial file is deleted.
     */
    public int startDownload() {
        boolean online = isTaskOnline();
        if(!online) {
            File file = new File(downloadInfo.getFilePath());
            file.delete();
            return 11;
        }

        // Clearing the flags here discards any pause or stop requested before the call.
        paused = false;
        stopRequested = false;
        running = true;
        retriesLeft = 3;
        long start = System.currentTimeMillis();
        try {
            int result = -1;
            while (retriesLeft >= 0) {
                // The wifi rule is rechecked on every attempt and waived while the controller
                // reports a user-started download.
                if (wifiOnly && !UpdateCheckController.getInstance().isUserDownloading() && !CommonUtil.isWifiConnected(context)) {
                    Logger.logDebug(TAG, "need wifi");
                    return 8;
                }
                if (null == downloadInfo || downloadInfo.getTaskId() == 0) {
                    Logger.logDebug(TAG, "invalid info");
                    return 10;
                }
                result = downloadFile(context, downloadInfo);
                // results that are not retried
                if(1 == result
                        || 2 == result
                        || 3 == result
                        || 7 == result
                        || 11 == result){
                    return result;
                }
                // Other results (4, 5, 6, 9, 14, 15) are retried only while some network is
                // connected, otherwise the loop ends with 12. A digest mismatch (9) has already
                // deleted the file, so its retry starts from byte 0.
                boolean connected = CommonUtil.isNetworkConnected(context);
                Logger.logDebug(TAG, "isconnect=" + connected);
                if(!connected) {
                    return 12;
                }

                // Example: the first failure drops 3 to 2 and sleeps; after the fourth failure it
                // reaches -1, no sleep happens and that last result is returned.
                retriesLeft--;
                if (retriesLeft >= 0) {
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                    Logger.logDebug(TAG, "download retry " + retriesLeft);
                }
            }
            return result;
        }finally {
            running = false;
            // Runs on every exit after the online check, so a wifi or invalid-info return also
            // adds its elapsed whole seconds to the stored total.
            long globalTotalTime = UpdateCheckCache.getInstance().getLong("dlct");
            long costTime = (System.currentTimeMillis() - start)/1000;
            Logger.logWarn(TAG, "downloading totalTime="+globalTotalTime+" costTime="+costTime);
            UpdateCheckCache.getInstance().put("dlct", globalTotalTime+costTime);
        }
    }

    /**
     * Returns 1 on success, 2 when paused, 11 when stopped, 3 for 404 or 410, 7 when storage is
     * short, 9 on a digest mismatch, or a code chosen by the exception type.
     */
    private int downloadFile(Context context,DownloadInfo downloadInfo) {
        InputStream is = null;
        RandomAccessFile raf = null;
        HttpURLConnection connection = null;
        long downloadedLength;
        long lengthOfFile;
        try {
            Logger.logDebug(TAG,"downloading path="+downloadInfo.getFilePath());
            File file = new File(downloadInfo.getFilePath());
            downloadedLength = file.length();
            // An empty file marks a fresh start, so the accumulated time counter is cleared.
            if(downloadedLength == 0){
                UpdateCheckCache.getInstance().remove("dlct");
            }
            URL url = new URL(downloadInfo.getDownloadUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            int timeout = 15 * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
            connection.connect();

            int responseCode = connection.getResponseCode();
            String encoding = connection.getContentEncoding();
            int length = connection.getContentLength();
            // 200 instead of 206: the server ignored the range and sends the whole file again
            if (responseCode == HttpURLConnection.HTTP_OK) {
                downloadedLength = 0;
            }
            // Total used for progress, e.g. 1000 bytes on disk plus a 4000-byte ranged body gives
            // 5000.
            lengthOfFile = length + downloadedLength;
            Logger.logDebug(TAG, "encoding:" + encoding + " ResponseCode:"+ responseCode + "  length:" + length +" fileLength:"+downloadedLength);
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_GONE ){
                Logger.logDebug(TAG, "invalid url="+downloadInfo.getDownloadUrl());
                file.delete();
                return 3;
            }
            // 416 Range Not Satisfiable: skip reading, only check the local file
            if (responseCode != 416) {
                // The check covers only the bytes still to come, not the whole file.
                if(!hasEnoughSpace(context,length)) {
                    Logger.logDebug(TAG, "storage not enough");
                    file.delete();
                    return 7;
                }
                Logger.logDebug(TAG,"downloading task="+downloadInfo.getTaskId());
                // Mode "rws" makes each write update the file content and metadata synchronously.
                raf = new RandomAccessFile(file, "rws");
                is = connection.getInputStream();
                // setLength truncates to downloadedLength, which is 0 after a 200 reply, so a
                // server that ignores the range overwrites the file instead of appending.
                raf.setLength(downloadedLength);
                raf.seek(downloadedLength);
                byte[] buf = new byte[4096];
                int count = -1;
                while (!paused && !stopRequested) {
                    count = is.read(buf);
                    if (count == -1) {
                        break;
                    }
                    raf.write(buf, 0, count);
                    if(null != listener) {
                        // The byte count only advances when a listener is set. Example: 2500 of
                        // 5000 gives 100 * 2500 / 5000 = 50.
                        downloadedLength += count;
                        int progress = (int) (100 * downloadedLength / lengthOfFile);
                        listener.onProgress(progress);
                    }
                }
                is.close();
                raf.close();
            }

            // A stop wins over a pause and over a finished read. The partial file is kept when the
            // current record, possibly replaced by setStoppedWithInfo, still names the same path,
            // and deleted otherwise; both cases return 11.
            if(stopRequested) {
                Logger.logDebug(TAG, "need stop");
                if(null!= this.downloadInfo && file.getAbsolutePath().equals(this.downloadInfo.getFilePath())) {
                    return 11;
                }
                Logger.logError(TAG, "downloading delete file");
                file.delete();
                return 11;
            } else if (paused) {
                Logger.logDebug(TAG, "pause");
                return 2;
            }
            // A 416 reply reaches here with no bytes read, so the existing file is judged by its
            // digest alone, and without an MD5 it counts as success.
            if (!TextUtils.isEmpty(downloadInfo.getFileMD5()) && !CommonUtil.verifyFileMd5(file, downloadInfo.getFileMD5())) {
                file.delete();
                Logger.logDebug(TAG,"file MD5 error");
                return 9;
            }
            return 1;
        } catch (ConnectException e) {
            Logger.logException(TAG, e);
            return 4;
        } catch (SocketTimeoutException e) {
            Logger.logException(TAG, e);
            return 5;
        } catch (UnknownHostException e){
            Logger.logException(TAG, e);
            return 15;
        } catch (FileNotFoundException e) {
            Logger.logException(TAG, e);
            // The download directory cleaner runs before 14 is returned.
            DownloadDirCleaner.clean(context);
            return 14;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 6;
        } finally {
            // Closing again here covers exceptions that skip the closes inside the try.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Compares free kilobytes with the length in whole KB (integer division: 2047 bytes gives 1).
     * A free-space reading of 0 or below lets the download proceed.
     */
    private boolean hasEnoughSpace(Context context,int fileLength) {
        long freeSpace = SystemDataUtil.getAvailableStorageKb(context);
        if(freeSpace > 0) {
            int length = fileLength/1024;
            if(freeSpace < length){
                Logger.logDebug(TAG,"freeSpace="+freeSpace+" length="+length);
                return false;
            }
        }
        return true;
    }
}
