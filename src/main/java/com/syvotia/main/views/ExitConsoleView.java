/*
 * Shows a clickable overlay with a formatted title and "cancel" and "ok" buttons, and reports
 * which button was pressed as false or true to one registered callback. Wiring happens in
 * onFinishInflate, so the view has to be inflated from a layout that contains the title, cancel
 * and ok ids.
 */
package com.syvotia.main.views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.syvotia.main.R;

public class ExitConsoleView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds at most one listener. It stays null until setCallback is called, and while it is null
     * a click does nothing.
     */
    private Utils.Consumer<Boolean> callback;

    public ExitConsoleView(Context context) {
        this(context, null);
    }

    public ExitConsoleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitConsoleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (callback != null) {
                callback.accept(false);
            }
        } else if (v.getId() == R.id.ok) {
            if (callback != null) {
                callback.accept(true);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView title = findViewById(R.id.title);
        String html = "大人，还有<font color=\"#FF4767\">丰厚的金币和红包奖励</font>未领取，快来领取吧！";
        // The title string is HTML. The font tag gives part of the text its own colour. API 24 and
        // later use the flags overload of fromHtml; older versions fall back to the
        // single-argument one.
        title.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        // Making the root clickable means it consumes touches, so taps on empty space do not reach
        // views beneath the overlay.
        setClickable(true);
    }

    public void setCallback(Utils.Consumer<Boolean> callback) {
        this.callback = callback;
    }
}
