package com.dalrira.androidx.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dalrira.androidx.widget.drawable.LinearLoadingDrawable;
import com.dalrira.androidx.widget.drawable.StateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QkWidgetsExampleTest {
    private QkWidgetsExample screen;

    @Before
    public void setUp() {
        screen = Robolectric.setupActivity(QkWidgetsExample.class);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchTogglesOnTapOnlyTowardASwipeAndItsDrawableFollows() {
        QkSwitch sw = screen.switchView;
        screen.tap(sw, 5);
        assertTrue(sw.isChecked());
        assertTrue(StateUtils.hasState(sw.getButtonDrawable().getState(), android.R.attr.state_checked));
        // A swipe to the right leaves an "on" switch on.
        sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 5, 0));
        sw.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 5, 0));
        assertTrue(sw.isChecked());
        screen.tap(sw, 5);
        assertFalse(StateUtils.hasState(sw.getButtonDrawable().getState(), android.R.attr.state_checked));
        sw.setEnabled(false);
        screen.tap(sw, 5);
        assertFalse(sw.isChecked());
        assertFalse(StateUtils.hasState(sw.getButtonDrawable().getState(), android.R.attr.state_enabled));
        assertEquals(Arrays.asList("switch true", "switch false"), screen.log);
    }

    @Test
    public void exampleWorksEachControl() {
        QkSlider slider = screen.slider;
        screen.dragSlider(0.5f);
        assertEquals(50, slider.getValue());
        screen.tapSlider(0.25f);
        assertEquals(25, slider.getValue());
        assertEquals(Arrays.asList("drag start 0", "slider 0->50", "drag end 50",
                "drag start 50", "slider 50->25", "drag end 25"), screen.log);

        screen.log.clear();
        screen.touchLetter(2);
        assertEquals(Arrays.asList("letter C"), screen.log);

        QkDivideView divider = screen.divider;
        divider.setMode(QkDivideView.MODE_ICON_TITLE);
        assertEquals(View.VISIBLE, divider.getIconView().getVisibility());
        assertEquals(View.VISIBLE, divider.getTitleView().getVisibility());
        divider.setMode(QkDivideView.MODE_NOTHING);
        assertEquals(View.GONE, ((View) divider.getTitleView().getParent()).getVisibility());
        assertEquals(View.VISIBLE, divider.getDivideView().getVisibility());

        screen.log.clear();
        screen.tap(screen.radio, 5);
        screen.tap(screen.radio, 5);
        screen.tap(screen.check, 5);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.radio.isChecked());
        assertTrue(screen.check.isChecked());
        assertEquals(Arrays.asList("radio true", "check true"), screen.log);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchDrawsItsState() {
        QkSwitch sw = screen.switchView;
        Bitmap off = render(sw);
        // The button drawable has its bounds once drawn; the pixel is on the track's checked side.
        Rect r = sw.getButtonDrawable().getBounds();
        int x = r.left + r.width() * 3 / 4, y = r.centerY();
        sw.setCheckedImmediately(true);
        assertNotEquals(off.getPixel(x, y), render(sw).getPixel(x, y));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indexPicksAndRingsTheTouchedLetterOfCenteredRowsSetAfterLayout() {
        // Three wide rows centered in the full-height bar, set after its first layout.
        screen.index.setLineSpaceExtra(40);
        screen.index.setText("A\nB\nC");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.log.clear();
        screen.touchLetter(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("letter B"), screen.log);
        // The ring sits behind B, beside the glyph.
        View b = screen.index.getChildAt(1);
        assertEquals(0xFFD8D8D8, render(screen.index).getPixel(b.getLeft() + b.getWidth() / 2 - 6, b.getTop() + b.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingBarDrawsTheStrokeWidthSetAfterConstruction() {
        LinearLoadingDrawable bar = new LinearLoadingDrawable(screen);
        bar.setStrokeWidth(10);
        bar.setBounds(0, 0, 100, 20);
        Bitmap shot = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        // The track is 10 px thick around y = 10, not the constructor's 2 dp.
        assertNotEquals(0, Color.alpha(shot.getPixel(50, 14)));
    }

    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
