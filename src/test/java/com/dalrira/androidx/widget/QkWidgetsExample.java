package com.dalrira.androidx.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrira.android.common.R;

import java.util.ArrayList;
import java.util.List;

/** A screen that uses the Qk widgets as a caller would; what their listeners are told goes to log. */
public class QkWidgetsExample extends Activity {
    public final List<String> log = new ArrayList<>();
    public QkSlider slider;
    public QkDictionaryView index;
    public QkDivideView divider;
    public QkSwitch switchView;
    public QkRadioButton radio;
    public QkExtendButton check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        slider = new QkSlider(this);
        slider.setOnPositionChangeListener((s, beforePos, afterPos, before, after) -> log.add("slider " + before + "->" + after));
        slider.setOnSliderDragListener(new QkSlider.OnSliderDragListener() {
            @Override public void onDragStart(int value) { log.add("drag start " + value); }
            @Override public void onDragEnd(int value) { log.add("drag end " + value); }
        });
        column.addView(slider, new LinearLayout.LayoutParams(-1, -2));

        divider = new QkDivideView(this);
        divider.setTitle("Nearby networks");
        divider.setIcon(R.drawable.qkwidget_radio_select);
        column.addView(divider, new LinearLayout.LayoutParams(-1, -2));

        switchView = new QkSwitch(this);
        switchView.setOnCheckedChangeListener((b, on) -> log.add("switch " + on));
        radio = new QkRadioButton(this);
        radio.setText("Auto connect");
        radio.setOnCheckedChangeListener((b, on) -> log.add("radio " + on));
        check = new QkExtendButton(this);
        check.setType(QkExtendButton.FILL_STYLE);
        check.setCheckColor(Color.rgb(0, 160, 80));
        check.setOnCheckedChangeListener((b, on) -> log.add("check " + on));
        column.addView(switchView);
        column.addView(radio);
        column.addView(check);

        index = new QkDictionaryView(this);
        index.setDictionaryListener(new QkDictionaryView.DictionaryListener() {
            @Override public void onItemChanged(String letter, int i) { log.add("letter moved " + letter); }
            @Override public void onItemSelected(String letter, int i) { log.add("letter " + letter); }
        });

        LinearLayout screen = new LinearLayout(this);
        screen.addView(column, new LinearLayout.LayoutParams(0, -1, 1f));
        screen.addView(index, new LinearLayout.LayoutParams(-2, -1));
        setContentView(screen);
    }

    /** Drags the slider's thumb from where it is to a point of the track (0..1). */
    public void dragSlider(float to) {
        float y = slider.getHeight() / 2f;
        touch(slider, MotionEvent.ACTION_DOWN, sliderX(slider.getPosition()), y);
        touch(slider, MotionEvent.ACTION_MOVE, sliderX(to), y);
        touch(slider, MotionEvent.ACTION_UP, sliderX(to), y);
    }

    /** Taps a point of the slider's track (0..1). */
    public void tapSlider(float at) {
        tap(slider, sliderX(at));
    }

    // The track runs between the paddings, inset by the 10 dp thumb radius.
    private float sliderX(float position) {
        float r = 10 * getResources().getDisplayMetrics().density;
        float left = slider.getPaddingLeft() + r;
        return left + (slider.getWidth() - slider.getPaddingRight() - r - left) * position;
    }

    /** Touches the letter in row i of the index, where it shows, and lets go. */
    public void touchLetter(int i) {
        float y = index.getChildAt(i).getTop() + index.getChildAt(i).getHeight() / 2f;
        touch(index, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, y);
        touch(index, MotionEvent.ACTION_UP, index.getWidth() / 2f, y);
    }

    /** A tap: press and release at x inside the view. */
    public void tap(View v, float x) {
        touch(v, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, x, v.getHeight() / 2f);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
