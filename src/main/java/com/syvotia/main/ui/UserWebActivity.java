package com.syvotia.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.main.R;
import com.syvotia.main.views.WeakWebView;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/main/WebView")
public class UserWebActivity extends MvvmBaseActivity implements View.OnClickListener {

  public static final String URL_KEY = "url";
  public static final String TITLE_KEY = "title";
  private static String TAG = "UserWebActivity";
  private ImageView backButton;
  private WeakWebView webView;
  private LinearLayout webViewLayout;
  private TextView titleView;
  private String url;
  private String title;

  @Override
  protected int getBindingVariable() {
    // This screen supplies no binding variable id to the base class, and getViewModel likewise
    // returns null.
    return 0;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.main_activity_userweb;
  }

  @Override
  protected BaseViewModel getViewModel() {
    return null;
  }

  @Override
  protected void onRetryBtnClick() {

  }

  private void loadContent(String content) {
    // The prefix checks are case-sensitive, and https also matches http. Anything else, for
    // example "<p>Hi</p>", is rendered as UTF-8 HTML with no base URL.
    if (content.startsWith("http")) {
      webView.loadUrl(content);
    } else {
      if (content.startsWith("file://")){
        webView.loadUrl(content);
      } else {
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
      }
    }
  }

  private void initView() {
    titleView = findViewById(R.id.title);
    titleView.setText(this.title);

    backButton = findViewById(R.id.go_back);
    backButton.setOnClickListener(this);

    webViewLayout = findViewById(R.id.webview_layout);
    // The web view is built with the application context rather than the activity, and added to
    // webViewLayout in code instead of from the layout file.
    webView = new WeakWebView(getApplicationContext());
    webView.setWebViewListener(new WeakWebView.WebViewListener(this) {
      @Override
      public void onStart() {

      }

      @Override
      public void onFinish(boolean success) {

      }

      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onTitle(String title) {

      }

      @Override
      public void onError(int error, String message) {

      }
    });
    webViewLayout.addView(webView);

    // Content is loaded only after the listener is set and the view is attached to its container.
    loadContent(url);
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onClick(View view) {
    // The back button is the only view registered with this listener.
    if (view.getId() == R.id.go_back) {
      finish();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarColor(R.color.main_setting_background).navigationBarColor(R.color.main_color_bar)
        .fitsSystemWindows(true).statusBarDarkFont(true).init();

    if (getIntent() != null) {
      // A data URI takes priority. The webViewInfo extra is read only when the data string is
      // empty or absent.
      url = getIntent().getDataString();
      if (TextUtils.isEmpty(url)) {
        url = getIntent().getStringExtra("webViewInfo");
      }

      // A missing title extra leaves the title view empty.
      title = getIntent().getStringExtra(TITLE_KEY);
    }

    initView();
  }


  @Override
  protected void onDestroy() {
    if (webView != null) {
      // The view is detached, stopped, stripped of JavaScript, history and child views, and
      // destroyed while the activity still exists. super.onDestroy runs last.
      ViewParent parent = webView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }
      webView.stopLoading();

      webView.getSettings().setJavaScriptEnabled(false);
      webView.setVisibility(View.GONE);
      webView.clearHistory();
      webView.removeAllViews();
      webView.destroy();
    }

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes the activity directly instead of stepping back through the web view's
    // history.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
