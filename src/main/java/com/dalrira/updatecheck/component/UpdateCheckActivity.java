/*
 * Shows the update dialog and drives it from data held by the UpdateCheckController singleton. On
 * creation it either renders a DownloadInfo taken from the launching intent or the saved state, or
 * shows the checking layout and asks the controller to check, passing a ProgressListener. That
 * listener posts every UI change through mainHandler. It turns a check result into the info
 * layout, moves the progress bar, and swaps the update button for the install button. Button
 * clicks and the back key report "1" or "0" to the controller before the screen closes, and
 * onDestroy unregisters the listener and clears the foreground flag.
 */
package com.dalrira.updatecheck.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.component.weight.QkProgressView;
import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.listener.ProgressListener;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.FileSizeFormatter;

import java.io.File;

public class UpdateCheckActivity extends Activity implements View.OnClickListener {

    private RelativeLayout topLayout;
    private RelativeLayout checkingLayout;
    private RelativeLayout updateInfoLayout;
    private RelativeLayout downloadingLayout;
    private ProgressBar progressBar;
    private TextView percentText;
    /**
     * Set only in applyDownloadState when the info requires a forced update, and never reset.
     * While it is true, onKeyDown swallows the back key.
     */
    private boolean forceUpdate;
    /**
     * The info currently on screen. It is saved in onSaveInstanceState and compared by task id in
     * onNewIntent.
     */
    private DownloadInfo downloadInfo;
    private ProgressListener updateListener;

    /**
     * Bound to the main looper, so listener callbacks update views on the UI thread whatever
     * thread the controller calls them from.
     */
    private Handler mainHandler;


    @Override
    public void finish() {
        super.finish();
        // The 0 means no enter animation for the screen underneath; only the close animation
        // plays.
        overridePendingTransition(0, R.anim.updatecheck_window_close);
    }

    @Override
    public void onClick(View v) {
        // The four checks are not chained with else, but each compares a different view id, so at
        // most one branch runs per click.
        if (v.getId() == R.id.btn_update) {
            // Without a network the dialog stays open so the user can retry; nothing is reported
            // to the controller.
            if (!CommonUtil.isNetworkConnected(this)){
                CommonUtil.showToast(getApplicationContext(), getResources().getString(R.string.updatecheck_network_error));
                return;
            }
            CommonUtil.showToast(getApplicationContext(), this.getResources().getString(R.string.updatecheck_update_background));
            // Starts the download and then closes the dialog, so progress is not shown here after
            // this point.
            UpdateCheckController.getInstance().startDownloadByUser(true);
            UpdateCheckController.getInstance().reportUpdateClick("1");
            finish();
        }

        if (v.getId() == R.id.btn_install) {
            UpdateCheckController.getInstance().installDownloadedApk();
            finish();
        }

        if (v.getId() == R.id.btn_cancel || v.getId() == R.id.iv_close) {
            // "0" is reported for dismissal and "1" for the update button. A dismissal via back is
            // reported in onKeyDown instead.
            UpdateCheckController.getInstance().reportUpdateClick("0");
            finish();
        }

        // Closes the checking layout without reporting a click, because no update has been shown
        // yet.
        if (v.getId() == R.id.iv_check_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatecheck_activity);
        mainHandler = new Handler(getMainLooper());
        checkingLayout = (RelativeLayout) findViewById(R.id.ic_checking);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        updateInfoLayout = (RelativeLayout) findViewById(R.id.rl_update_info);

        downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_layout);
        progressBar = ((ProgressBar) downloadingLayout.findViewById(R.id.web_load_progressbar));
        // With a maximum of 100, the progress value from the listener is used directly as the
        // percentage shown in percentText.
        progressBar.setMax(100);
        percentText = ((TextView) downloadingLayout.findViewById(R.id.update_loading_percent));

        QkProgressView progressView = (QkProgressView) findViewById(R.id.progressview);
        progressView.setType(1);
        progressView.setStrokeSize(0x11100);
        progressView.setAutoStart(true);

        // This single instance is either passed to checkUpdate or registered with
        // setCheckListener, depending on how the screen was opened.
        updateListener = new ProgressListener() {
            @Override
            public void onResult(final boolean success, final DownloadInfo info) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed result closes the screen with a toast, while a successful one
                        // replaces downloadInfo and redraws the dialog.
                        if (!success) {
                            CommonUtil.showToast(getApplicationContext(), getResources().getString(R.string.updatecheck_already_new_version));
                            finish();
                        } else {
                            downloadInfo = info;
                            showDownloadInfo(downloadInfo);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDownloadProgress(progress);
                    }
                });
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onStateChanged(final int state) {
                // Only state 1 is handled: the update button and tip are hidden and the install
                // button is shown. Other states do nothing.
                if (1 == state) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.btn_update).setVisibility(View.GONE);
                            findViewById(R.id.btn_install).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_wifi_tip).setVisibility(View.GONE);
                        }
                    });

                }
            }
        };

        Intent intent = getIntent();
        DownloadInfo info = null;
        // The intent extra takes priority, and the saved state is read only when the intent
        // carries no info.
        if (intent != null && intent.hasExtra("download_info")) {
            info = (DownloadInfo) intent.getSerializableExtra("download_info");
        }

        if(info == null && savedInstanceState != null && savedInstanceState.containsKey("download_info")) {
            info = (DownloadInfo) savedInstanceState.getSerializable("download_info");
        }

        // With info already known, no check is run; the listener is only registered so later
        // progress and state callbacks reach this screen.
        if (info != null) {
            downloadInfo = info;
            showDownloadInfo(downloadInfo);
            UpdateCheckController.getInstance().setCheckListener(updateListener);
            UpdateCheckController.getInstance().setUserCheckForeground(true);
        } else {
            requestUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the field and unregisters from the controller, so later callbacks no longer come
        // through this activity's listener.
        updateListener = null;
        UpdateCheckController.getInstance().setCheckListener(null);
        UpdateCheckController.getInstance().setUserCheckForeground(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so a forced update cannot be dismissed this
            // way.
            if (forceUpdate) {
                return true;
            }

            // Back on the info layout counts as a cancel ("0"). Back on the checking layout is not
            // reported.
            if (updateInfoLayout.getVisibility() == View.VISIBLE) {
                UpdateCheckController.getInstance().reportUpdateClick("0");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DownloadInfo info = null;
        if (intent != null && intent.hasExtra("download_info")) {
            info = (DownloadInfo) intent.getSerializableExtra("download_info");
        }

        // An intent without info leaves the current screen as it is.
        if(info == null) {
            return;
        }

        // Redraws only for a different task id, so a repeated intent for the same task does not
        // re-render the dialog.
        if(downloadInfo == null || downloadInfo.getTaskId() != info.getTaskId()) {
            downloadInfo = info;
            showDownloadInfo(downloadInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This may store null if no check result arrived yet; onCreate then treats it as missing
        // and checks again.
        outState.putSerializable("download_info", downloadInfo);
    }

    private void showDownloadInfo(DownloadInfo info) {
        ((TextView) findViewById(R.id.tv_version)).setText(getResources().getString(R.string.updatecheck_versionname_tip) + info.getVersionName());
        ((TextView) findViewById(R.id.tv_size)).setText(getResources().getString(R.string.updatecheck_size) + FileSizeFormatter.formatSize(info.getFileSize()));

        // Items are separated by "|", which must be escaped because split takes a regex. For
        // example, "Fix A|Fix B" becomes the title followed by the lines "Fix A" and "Fix B".
        String[] content = info.getUpdateContent().split("\\|");
        String title = getResources().getString(R.string.updatecheck_content_tip);
        StringBuilder desBuilder = new StringBuilder(title);
        for (String s : content) {
            desBuilder.append("\n");
            desBuilder.append(s);
        }
        SpannableString descriptionSpannable = new SpannableString(desBuilder.toString());
        // The bold span covers the whole title. For a 5-character title, characters 0 to 4 are bold.
        descriptionSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tv_detail)).setText(descriptionSpannable);
        ((TextView) findViewById(R.id.tv_detail)).setMovementMethod(ScrollingMovementMethod.getInstance());

        // Runs after the text fields are filled because it also decides which buttons show and
        // makes the info layout visible.
        applyDownloadState(info);
    }

    private void requestUpdate() {
        if (!CommonUtil.isNetworkConnected(this)) {
            CommonUtil.showToast(getApplicationContext(), getResources().getString(R.string.updatecheck_network_error));
            finish();
            return;
        }

        // The listener passed here receives the result that either closes the screen or calls
        // showDownloadInfo.
        UpdateCheckController.getInstance().checkUpdate(updateListener, true);
    }

    private void applyDownloadState(DownloadInfo info) {
        // Network type 2 sets other button and tip texts, and 0 hides the tip. Any other value
        // keeps the layout defaults.
        int netState = CommonUtil.getNetworkType(getApplicationContext());
        if (netState == 2) {
            ((Button) findViewById(R.id.btn_update)).setText(R.string.updatecheck_update);
            ((TextView) findViewById(R.id.tv_wifi_tip)).setText(R.string.updatecheck_data_tip);
        } else if (netState == 0) {
            ((TextView) findViewById(R.id.tv_wifi_tip)).setVisibility(View.GONE);
        }

        // Style 1 only sets a custom title. Style 2 also swaps the cancel button for the close
        // icon. Style 3 replaces the default poster and title with the controller's icon when one
        // exists. Style 4 combines the icon with the close icon. Other values keep the layout
        // defaults.
        switch (info.getWindowStyle()) {
            case 1:
                if (!TextUtils.isEmpty(info.getTitle())) {
                    ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
                }
                break;
            case 2:
                ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.iv_close)).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getTitle())) {
                    ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
                }
                break;
            case 3:
                Bitmap bitmapIcon = UpdateCheckController.getInstance().getIcon();
                if (bitmapIcon != null) {
                    ((ImageView) findViewById(R.id.iv_poster_online)).setImageBitmap(bitmapIcon);
                    ((ImageView) findViewById(R.id.iv_poster_online)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_poster)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_title)).setVisibility(View.GONE);
                }
                break;
            case 4:
                Bitmap bitmap = UpdateCheckController.getInstance().getIcon();
                if (bitmap != null) {
                    ((ImageView) findViewById(R.id.iv_poster_online)).setImageBitmap(bitmap);
                    ((ImageView) findViewById(R.id.iv_poster_online)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_poster)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_title)).setVisibility(View.GONE);
                }
                ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.iv_close)).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // apk already downloaded and verified: offer install instead of update
        if (CommonUtil.verifyFileMd5(new File(info.getFilePath()), info.getFileMD5())) {
            ((Button) findViewById(R.id.btn_update)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_install)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_wifi_tip)).setVisibility(View.GONE);
        }

        // Runs after the style switch, so it also hides the close icon that styles 2 and 4 made
        // visible.
        if (info.isForceUpdate()) {
            forceUpdate = true;
            ((Button) findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.iv_close)).setVisibility(View.GONE);
        }

        // Leaving the checking layout visible would hide the result, so the info layout replaces
        // it here for every path that reaches this method.
        topLayout.setVisibility(View.VISIBLE);
        updateInfoLayout.setVisibility(View.VISIBLE);
        checkingLayout.setVisibility(View.GONE);
    }

    private void updateDownloadProgress(int progress) {
        // Repeated values are skipped. For example, two calls with 42 set the bar and the "42%"
        // text only once.
        if (progress != progressBar.getProgress()) {
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }
    }
}
